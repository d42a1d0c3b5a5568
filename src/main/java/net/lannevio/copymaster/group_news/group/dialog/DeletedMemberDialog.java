/*
 * Builds its message from the group name and from whether the user exited, then waits for OK; the
 * listener set through setClickListener is told once the dialog has closed.
 */
package net.lannevio.copymaster.group_news.group.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import net.lannevio.copymaster.live.dialog.BaseDialog;
import net.lannevio.copymaster.live.dialog.ClickListener;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * Tells the user they are no longer in a group: they left it (exited) or were removed from it.
 * Only its OK button closes it, and the listener then hears the button.
 */
public class DeletedMemberDialog extends BaseDialog {
    private final String groupName;
    private final boolean exited;

    public DeletedMemberDialog(Context context, String groupName, boolean exited) {
        super(context);
        this.groupName = groupName;
        this.exited = exited;
    }

    public void setClickListener(ClickListener listener) {
        setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deleted_member);
        setCancelable(false);
        TextView content = findViewById(R.id.tv_content);
        // The group name fills the format argument of whichever string exited picks: true gives
        // the exited text, false the removed one.
        content.setText(context.getString(exited ? R.string.group_exited : R.string.group_removed, groupName));
        TextView define = findViewById(R.id.tv_define);
        define.setOnClickListener(v -> {
            dismiss();
            // Runs after dismiss and passes the group name as the data alongside the OK view.
            if (listener != null) listener.onClickView(define, groupName);
        });
    }
}
