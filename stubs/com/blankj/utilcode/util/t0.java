// Stand-in: utilcode's ScreenUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.ScreenUtils (d = getScreenWidth, c = getScreenHeight).
package com.blankj.utilcode.util;

public final class t0 {
    private t0() {}

    public static int d() {
        return ScreenUtils.getScreenWidth();
    }

    public static int c() {
        return ScreenUtils.getScreenHeight();
    }
}
