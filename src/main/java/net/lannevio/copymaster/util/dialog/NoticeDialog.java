/*
 * Builds the notification prompt in code rather than from a layout. It is a vertical white panel
 * with a title, the fixed message and a row of two equal buttons, sized to 80% of the screen
 * width. context and listener come from BaseDialog. The click handler reads listener only at tap
 * time, so the listener may be set any time before confirm is tapped.
 */
package net.lannevio.copymaster.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lannevio.copymaster.live.dialog.BaseDialog;
import net.lannevio.copymaster.live.dialog.ClickListener;
import net.lannevio.copymaster.util.NotifyTipPrefs;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * Asks to turn notifications on. Confirm (R.id.tv_define) dismisses and hands the tap to the
 * listener, which opens the settings; cancel (R.id.tv_cancel) dismisses and sets the
 * NotifyTipPrefs flag, so the prompt is not shown again.
 */
public class NoticeDialog extends BaseDialog {
    static final String MESSAGE = "Turn on notifications to get trade and price alerts.";

    public NoticeDialog(Context context) {
        super(context);
    }

    public void setOnClickListener(ClickListener listener) {
        setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 density-independent pixels to device pixels, truncated; at density 3.0 this
        // is 48 px. The value pads the panel and the message's top and bottom, and half of it pads
        // the buttons.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(R.string.me_notification);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(context);
        message.setText(MESSAGE);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = button(android.R.string.cancel, R.id.tv_cancel, pad);
        TextView tvDefine = button(android.R.string.ok, R.id.tv_define, pad);
        buttons.addView(tvCancel);
        buttons.addView(tvDefine);
        root.addView(buttons);
        // On a screen 1080 px wide the panel is 864 px wide, and its height follows the content.
        setContentView(root, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvDefine.setOnClickListener(v -> {
            // Dismisses before notifying, so the listener runs with the dialog already closed. The
            // second argument is always the empty string.
            dismiss();
            if (listener != null) {
                listener.onClickView(tvDefine, "");
            }
        });
        tvCancel.setOnClickListener(v -> {
            // Only the cancel button sets the flag; confirming leaves it unchanged.
            NotifyTipPrefs.setNotifyTipEnabled(true);
            dismiss();
        });
    }

    private TextView button(int text, int id, int pad) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad / 2, 0, pad / 2);
        // Width 0 with weight 1 makes the two buttons share the row's width equally, whatever the
        // length of their text.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
