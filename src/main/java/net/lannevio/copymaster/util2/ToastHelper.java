/*
 * showToastResId shows every toast it is given. showToastDebounced first asks shouldShow, which
 * keeps the last shown text and its elapsedRealtime time, a clock unaffected by changes to the
 * wall-clock time.
 */
package net.lannevio.copymaster.util2;

import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short toasts over the app's context. showToastDebounced drops a text equal to the one shown less
 * than two seconds before, so repeated events don't stack toasts.
 */
public final class ToastHelper {
    static final long DEBOUNCE_MS = 2000;

    private static String lastText;
    private static long lastTime;

    private ToastHelper() {}

    public static void showToastResId(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void showToastDebounced(String text) {
        if (shouldShow(text, SystemClock.elapsedRealtime())) {
            ToastUtils.showShort(text);
        }
    }

    static synchronized boolean shouldShow(String text, long now) {
        if (text == null || text.isEmpty()) return false;
        // Example: "A" is shown at 1000 ms, "A" at 2500 is dropped, and "A" at 3000 is shown
        // because 3000 - 1000 is not below 2000. A dropped toast does not move lastTime, and a
        // different text is shown at once.
        if (text.equals(lastText) && now - lastTime < DEBOUNCE_MS) return false;
        lastText = text;
        lastTime = now;
        return true;
    }
}
