// Stand-in for the chat-UI library's popup menu helper (the partly copied com.easemob.chatlib,
// served by no registry) under the obfuscated name the app's code calls: a(String[]) sets the
// entries, a(c) the listener told the tapped entry's index, a(Point) shows the menu at that
// point of the screen; a tap on an entry closes it.
package com.easemob.chatlib.view.c;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class b {

    public interface c {
        void a(View view, int index);
    }

    private final Activity activity;
    private String[] items = new String[0];
    private c listener;

    public b(Activity activity) {
        this.activity = activity;
    }

    public void a(String[] items) {
        this.items = items == null ? new String[0] : items.clone();
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(Point point) {
        if (items.length == 0 || activity.isFinishing()) {
            return;
        }
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.rgb(0x4c, 0x4c, 0x4c));
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView entry = new TextView(activity);
            entry.setText(items[i]);
            entry.setTextColor(Color.WHITE);
            entry.setPadding(pad * 2, pad, pad * 2, pad);
            entry.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.a(v, index);
                }
            });
            list.addView(entry);
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        int x = point == null ? 0 : point.x;
        int y = point == null ? 0 : point.y;
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }
}
