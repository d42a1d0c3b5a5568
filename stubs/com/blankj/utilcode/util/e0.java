// Stand-in: utilcode's LogUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.LogUtils (c = iTag: a tagged info line).
package com.blankj.utilcode.util;

public final class e0 {
    private e0() {}

    public static void c(String tag, Object content) {
        LogUtils.iTag(tag, content);
    }
}
