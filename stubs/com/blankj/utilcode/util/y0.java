// Stand-in: utilcode's StringUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.StringUtils (a = isEmpty).
package com.blankj.utilcode.util;

public final class y0 {
    private y0() {}

    public static boolean a(CharSequence s) {
        return StringUtils.isEmpty(s);
    }
}
