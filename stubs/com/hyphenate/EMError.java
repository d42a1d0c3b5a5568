// Stand-in for the IM SDK (Easemob/Hyphenate): the error codes the app reads.
package com.hyphenate;

public class EMError {
    public static final int GROUP_ALREADY_JOINED = 601;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
