// Stand-in: utilcode's ToastUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.ToastUtils (b = showShort).
package com.blankj.utilcode.util;

public final class c1 {
    private c1() {}

    public static void b(CharSequence text) {
        ToastUtils.showShort(text);
    }
}
