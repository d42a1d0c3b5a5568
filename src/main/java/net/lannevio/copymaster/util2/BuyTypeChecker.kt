/*
 * Maps an order-type ordinal to whether it is a market, stop or limit buy.
 */
package net.lannevio.copymaster.util2

import net.lannevio.copymaster.bean.EnOrderType

object BuyTypeChecker {

    fun isBuyOrderType(orderType: Int): Boolean {
        // An out-of-range ordinal throws here.
        val orderType = EnOrderType.values()[orderType]
        return when (orderType) {
            EnOrderType.OP_BUY,
            EnOrderType.OP_BUY_STOP,
            EnOrderType.OP_BUY_LIMIT -> true
            else -> false
        }
    }

}
