/*
 * Holds integer copies of string resource ids from the app's R class, one per server error code,
 * each named msg_ followed by the code. The names carry the lookup: code 1202 is found as msg_1202
 * and shown with R.string.msg_1202. A new code needs both a string resource of that name and a
 * field here.
 */
package net.lannevio.copymaster.res;

import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * String resources of the trading server's error codes, read by convert.LocalizedStrings by reflection on
 * the field "msg_" + code; a code without a field is shown as it is.
 */
public final class MessageStrings {
    /**
     * No instances; only the static fields are used.
     */
    private MessageStrings() {}

    /** The trading day has ended. */
    public static final int msg_301 = R.string.msg_301;
    /** Login refused. */
    public static final int msg_303 = R.string.msg_303;
    /** An order request the server did not accept. */
    public static final int msg_700 = R.string.msg_700;
    /** Wrong account or password. */
    public static final int msg_101 = R.string.msg_101;
    /** An account of the other type (demo or live). */
    public static final int msg_102 = R.string.msg_102;
    /** A volume outside the contract's range. */
    public static final int msg_1201 = R.string.msg_1201;
    /** Too little free margin. */
    public static final int msg_1202 = R.string.msg_1202;
    /** The price moved away from the one asked. */
    public static final int msg_1203 = R.string.msg_1203;
    /** An unknown product. */
    public static final int msg_1204 = R.string.msg_1204;
    /** An unknown position. */
    public static final int msg_1205 = R.string.msg_1205;
    /** A request whose checksum does not match. */
    public static final int msg_1206 = R.string.msg_1206;
    /** An unknown pending order. */
    public static final int msg_1207 = R.string.msg_1207;
    /** A request the server could not read. */
    public static final int msg_1208 = R.string.msg_1208;
    /**
     * Codes can also be words; these four are found by the word after msg_, for example
     * CONTRACT_NOT_FOUND.
     */
    public static final int msg_CONTRACT_NOT_FOUND = R.string.msg_CONTRACT_NOT_FOUND;
    public static final int msg_ORDER_NOT_FOUND = R.string.msg_ORDER_NOT_FOUND;
    public static final int msg_INVALID_AMOUNT_MIN = R.string.msg_INVALID_AMOUNT_MIN;
    public static final int msg_INVALID_AMOUNT_INC = R.string.msg_INVALID_AMOUNT_INC;
}
