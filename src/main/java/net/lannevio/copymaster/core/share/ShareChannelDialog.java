/*
 * Builds its whole content in code: a four-column GridView fed by ShareGridAdapter, then the
 * window is moved to the bottom at full width. The listener is read at tap time, so it can be set
 * before or after show.
 */
package net.lannevio.copymaster.core.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import net.lannevio.copymaster.share.ClickThrottle;
import net.lannevio.copymaster.share.ShareGridAdapter;
import net.lannevio.copymaster.share.ShareItem;
import net.lannevio.copymaster.share.ShareSelectListener;

/**
 * The share sheet: a grid of the ShareItem.getShareItems channels at the bottom of the screen. A
 * tap (at most one per ClickThrottle interval) dismisses it and reports the channel's position.
 */
public class ShareChannelDialog extends Dialog {
    private ShareSelectListener listener;

    public ShareChannelDialog(Context context) {
        super(context);
    }

    public void setOnItemClickListener(ShareSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp in pixels, used for both padding and row spacing: 48 px at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setVerticalSpacing(pad);
        grid.setPadding(pad, pad, pad, pad);
        grid.setBackgroundColor(0xFFFFFFFF);
        grid.setAdapter(new ShareGridAdapter(context, ShareItem.getShareItems(context)));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps inside the throttle interval are dropped entirely: no dismiss and no callback.
            if (!ClickThrottle.isIntervalElapsed()) return;
            dismiss();
            // The position is the channel's index in the ShareItem.getShareItems list given to the
            // adapter.
            if (listener != null) listener.onShareSelected(position);
        });
        setContentView(grid);

        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a bottom
        // sheet as tall as the grid.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
