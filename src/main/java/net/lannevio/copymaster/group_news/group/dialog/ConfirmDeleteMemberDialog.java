/*
 * Shows a two-button confirmation; both buttons share one handler that closes the dialog and then
 * passes the tapped view on.
 */
package net.lannevio.copymaster.group_news.group.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.lannevio.copymaster.live.dialog.BaseDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * Asks before a member is removed from the group; the listener hears which button was pressed.
 */
public class ConfirmDeleteMemberDialog extends BaseDialog {
    public ConfirmDeleteMemberDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_delete_member);
        View.OnClickListener click = v -> {
            dismiss();
            // The listener gets the view and no data, so it tells confirm from cancel by the
            // view's id; with no listener set, the dialog just closes.
            if (listener != null) listener.onClickView(v, null);
        };
        findViewById(R.id.tv_define).setOnClickListener(click);
        findViewById(R.id.tv_cancel).setOnClickListener(click);
    }
}
