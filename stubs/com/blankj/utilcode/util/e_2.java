// Stand-in: utilcode's BarUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.BarUtils (b = setStatusBarColor, d = isSupportNavBar).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.View;

public final class e_2 {
    private e_2() {}

    public static View b(Activity activity, int color) {
        return BarUtils.setStatusBarColor(activity, color);
    }

    public static boolean d() {
        return BarUtils.isSupportNavBar();
    }
}
