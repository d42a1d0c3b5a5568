// Stand-in: utilcode's NetworkUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.NetworkUtils (m = isConnected).
package com.blankj.utilcode.util;

public final class g0 {
    private g0() {}

    public static boolean m() {
        return NetworkUtils.isConnected();
    }
}
