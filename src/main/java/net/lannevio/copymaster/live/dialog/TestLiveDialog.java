/*
 * Non-cancellable test-live notice with one confirm button, which dismisses the dialog and then
 * passes that button and an empty string to the listener, if one is set.
 */
package net.lannevio.copymaster.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class TestLiveDialog extends BaseDialog {

    public TestLiveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test_live);
        // Must follow super.onCreate, which would otherwise reset cancelability from
        // shouldCancel().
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
