/*
 * Stores a single on/off flag in the shared_config preferences file through SPUtils, reading false
 * when it was never set.
 */
package net.lannevio.copymaster.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * 通知栏开启提示的标记
 */
public class NotifyTipPrefs {
    private static SPUtils prefs = SPUtils.getInstance("shared_config");;

    public static void setNotifyTipEnabled(boolean enable) {
        prefs.put("is_notify_tip", enable);
    }

    public static boolean isNotifyTipEnabled() {
        return prefs.getBoolean("is_notify_tip", false);
    }

    public static void resetNotifyTip() {
        // Wipes every key in shared_config, not just this flag; true asks SPUtils to commit
        // synchronously.
        prefs.clear(true);
    }
}
