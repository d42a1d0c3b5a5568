/*
 * The constructor only captures the window's decor view and the bar. observeLayoutChanges
 * registers a global layout listener, and each call adds another one. The bar moves through
 * translationY, so its layout position and its neighbours stay put.
 */
package net.lannevio.copymaster.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a bottom input bar above the soft keyboard: on every layout of the window it measures the
 * part hidden by the keyboard and lifts the bar by that much (back to 0 when the keyboard closes).
 */
public class SoftKeyboardAdjuster {
    private final View root;
    private final View target;

    public SoftKeyboardAdjuster(Activity activity, View target) {
        this.root = activity.getWindow().getDecorView();
        this.target = target;
    }

    public void observeLayoutChanges() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Example: on a 2400 px screen whose visible frame ends at 1500, hidden is 900.
                // That is above 2400 / 6 = 400, so the bar moves up 900 px. A 120 px navigation
                // bar stays under 400 and gives 0.
                int hidden = root.getRootView().getHeight() - visible.bottom;
                // Less than a sixth of the screen is the navigation bar, not a keyboard.
                int lift = hidden > root.getRootView().getHeight() / 6 ? hidden : 0;
                if (target.getTranslationY() != -lift) {
                    target.setTranslationY(-lift);
                }
            }
        });
    }
}
