/*
 * Carries a trade result to the success screen as Serializable data. The three body properties
 * start from the constructor values and can be changed afterwards without touching them.
 */
package net.lannevio.copymaster.bean

import java.io.Serializable

/**
 * The result of a new order or of a close, as the success screen shows it: [metal] is the symbol,
 * [orderNo] the order number, [rawVolume] the volume in lots, [bs] the side and [openTime2] the
 * time in epoch seconds.
 *
 * [rtnCode] is the trading server's return code (0 or 10009 done), [ticket] the ticket shown
 * (the order number unless a close replaces it with the position's) and [type] the order type
 * (0 and 1 market orders, 2 and up pending orders).
 */
class NewMarketOrderResult(
    val logId: Long = 0L,
    val quoteType: Int = 0,
    val metal: String = "",
    val orderNo: Long = 0L,
    val requestID: String = "",
    val lpID: Int = 0,
    val openPrice: Float = 0f,
    val rawVolume: Double = 0.0,
    val sl: Float = 0f,
    val tp: Float = 0f,
    val offset: Float = 0f,
    val priceTag: String = "",
    val bs: Int = 0,
    val openTime2: Long = 0L,
) : Serializable {
    var rtnCode: Int = 0
    /**
     * Initialised once from orderNo at construction; assigning ticket later leaves orderNo
     * unchanged. rtnCode starts at 0, a done code, until it is set.
     */
    var ticket: Long = orderNo
    var type: Int = bs
}
