/*
 * Turns a trade return code into a fixed English message by looking it up in a private map. Codes
 * the map lacks get a generated fallback. toMsg and toString return the same text.
 */
package net.lannevio.copymaster.bean

import android.content.Context

/**
 * The message for a trade server return code (the MT5 codes, 10004 requote … 10036 position
 * already closed), e.g. 10019 "Not enough money". A code outside the table reads
 * "Trade request failed (code N)".
 */
class HintText(val code: Int) {

    /**
     * The context is never read, so the text is identical to toString's and is not localised.
     */
    fun toMsg(context: Context): String = message()

    override fun toString(): String = message()

    /**
     * Codes inside the range but missing from the map also fall back. For example, 10005 gives
     * "Trade request failed (code 10005)", and a negative code falls back the same way.
     */
    private fun message(): String = MESSAGES[code] ?: "Trade request failed (code $code)"

    private companion object {
        /**
         * Both 0 and 10009 map to "Request completed", which matches the two codes
         * ModifyOrderResponse treats as done. Adding an entry here is all it takes to give a code
         * its own text.
         */
        val MESSAGES = mapOf(
            0 to "Request completed",
            10004 to "Requote",
            10006 to "Request rejected",
            10007 to "Request canceled by trader",
            10008 to "Order placed",
            10009 to "Request completed",
            10010 to "Only part of the request was completed",
            10011 to "Request processing error",
            10012 to "Request canceled by timeout",
            10013 to "Invalid request",
            10014 to "Invalid volume in the request",
            10015 to "Invalid price in the request",
            10016 to "Invalid stops in the request",
            10017 to "Trade is disabled",
            10018 to "Market is closed",
            10019 to "Not enough money to complete the request",
            10020 to "Prices changed",
            10021 to "No quotes to process the request",
            10022 to "Invalid order expiration date in the request",
            10023 to "Order state changed",
            10024 to "Too frequent requests",
            10025 to "No changes in request",
            10026 to "Autotrading disabled by server",
            10027 to "Autotrading disabled by client terminal",
            10028 to "Request locked for processing",
            10029 to "Order or position frozen",
            10030 to "Invalid order filling type",
            10031 to "No connection with the trade server",
            10032 to "Operation is allowed only for live accounts",
            10033 to "The number of pending orders has reached the limit",
            10034 to "The volume of orders and positions for the symbol has reached the limit",
            10035 to "Incorrect or prohibited order type",
            10036 to "Position has already been closed",
        )
    }
}
