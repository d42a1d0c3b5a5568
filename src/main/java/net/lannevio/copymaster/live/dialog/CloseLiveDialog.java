/*
 * Confirmation dialog for closing a live or test live session: testMode picks the title and
 * description strings, the confirm button dismisses the dialog and then notifies the listener, and
 * cancel only dismisses.
 */
package net.lannevio.copymaster.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class CloseLiveDialog extends BaseDialog {

    private boolean testMode;

    public CloseLiveDialog(Context context, boolean testMode) {
        super(context);
        this.testMode = testMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_close);
        TextView tvTitle = findViewById(R.id.tv_live_title);
        TextView tvDesc = findViewById(R.id.tv_live_desc);
        // testMode is fixed at construction, so one instance always shows the same text pair.
        if (testMode) {
            tvTitle.setText(R.string.close_test_live);
            tvDesc.setText(R.string.quit_test_live_point);
        } else {
            tvTitle.setText(R.string.close_live);
            tvDesc.setText(R.string.quit_live_point);
        }

        TextView tvDefine = findViewById(R.id.tv_define);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvDefine.setOnClickListener(v -> {
            // Dismisses before the callback; the listener receives the confirm view and an empty
            // string as extra data.
            dismiss();
            if (listener != null) {
                listener.onClickView(tvDefine, "");
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());
    }
}
