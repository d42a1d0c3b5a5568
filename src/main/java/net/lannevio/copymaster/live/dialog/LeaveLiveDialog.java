/*
 * Single-button leave-live notice that the back key cannot cancel; its confirm button dismisses it
 * and then notifies the listener with an empty string.
 */
package net.lannevio.copymaster.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class LeaveLiveDialog extends BaseDialog {

    public LeaveLiveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leave_live);
        // Called after super.onCreate, so it overrides the shouldCancel() result applied there.
        setCancelable(false); //不可取消(默认true)
        TextView tvDefine = findViewById(R.id.tv_define);
        tvDefine.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickView(tvDefine, "");
            }
        });
    }
}
