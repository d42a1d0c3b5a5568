package net.lannevio.copymaster.res;

import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * String resources of the trading server's error codes, read by convert.LocalizedStrings by reflection on
 * the field "msg_" + code; a code without a field is shown as it is.
 */
public final class MessageStrings {
    private MessageStrings() {}

    /** The trading day has ended. */
    public static final int msg_301 = R.string.msg_301;
    /** Login refused. */
    public static final int msg_303 = R.string.msg_303;
    /** An order request the server did not accept. */
    public static final int msg_700 = R.string.msg_700;
    public static final int msg_CONTRACT_NOT_FOUND = R.string.msg_CONTRACT_NOT_FOUND;
    public static final int msg_ORDER_NOT_FOUND = R.string.msg_ORDER_NOT_FOUND;
    public static final int msg_INVALID_AMOUNT_MIN = R.string.msg_INVALID_AMOUNT_MIN;
    public static final int msg_INVALID_AMOUNT_INC = R.string.msg_INVALID_AMOUNT_INC;
}
