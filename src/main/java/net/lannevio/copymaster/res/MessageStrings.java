package net.lannevio.copymaster.res;

/**
 * Messages for the trading server's error codes, read by convert.LocalizedStrings by reflection on
 * the field "msg_" + code; a code without a field is shown as it is.
 */
public final class MessageStrings {
    private MessageStrings() {}

    /** The trading day has ended. */
    public static final String msg_301 = "The trading day has ended.";
    /** Login refused. */
    public static final String msg_303 = "Login failed. Check your account and password.";
    /** An order request the server did not accept. */
    public static final String msg_700 = "The request failed. Please try again.";
    public static final String msg_CONTRACT_NOT_FOUND = "This product is not available.";
    public static final String msg_ORDER_NOT_FOUND = "The order was not found.";
    public static final String msg_INVALID_AMOUNT_MIN = "The volume is below the minimum.";
    public static final String msg_INVALID_AMOUNT_INC = "The volume is not a valid step.";
}
