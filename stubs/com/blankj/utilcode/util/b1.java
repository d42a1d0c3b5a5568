// Stand-in: utilcode's TimeUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.TimeUtils (i = millis2String, a = millis2String with a format, d = getNowMills).
package com.blankj.utilcode.util;

import java.text.DateFormat;

public final class b1 {
    private b1() {}

    public static String i(long millis) {
        return TimeUtils.millis2String(millis);
    }

    public static String a(long millis, DateFormat format) {
        return TimeUtils.millis2String(millis, format);
    }

    public static long d() {
        return TimeUtils.getNowMills();
    }
}
