/*
 * Carries a pending-order change to the hub's UpdateOrder call. The two fields outside the
 * constructor are set after the object is built.
 */
package net.lannevio.copymaster.bean

/**
 * A change to pending order [ticket]: its new price, stop loss and take profit.
 *
 * [type] is the request's order type code ("O" for an order), [amount] the order volume in lots;
 * [contractSize] is stamped from the symbol's config before sending, so the raw quantity is
 * amount × contractSize. [goodTil] is the order's good-till type, 0 unless the sender copies the
 * order's own.
 */
class UpdateOrder(
    val requestId: Int,
    val login: Long,
    val ticket: Long,
    val orderPrice: Float,
    val SL: Float,
    val TP: Float,
    val type: String,
    val amount: Double,
    val stopLimitPrice: Float,
    val expiration: Long,
) {
    /**
     * Starts at 0 until it is stamped. Once stamped, 0.5 lots with a contract size of 100000 give
     * a raw quantity of 50000.
     */
    var contractSize: Float = 0f
    var goodTil: Int = 0
}
