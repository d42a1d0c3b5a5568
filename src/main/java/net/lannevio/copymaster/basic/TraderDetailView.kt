/*
 * Trader detail callbacks: trader info, a currency pair, key-value rows with an Int dimension, and
 * an empty state; FollowTradeView is an alias of this interface.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.KeyAndValueItem
import net.lannevio.copymaster.bean.TraderInfo

typealias FollowTradeView = TraderDetailView

interface TraderDetailView : LoadFailed {
    /**
     * 设置大师信息
     */
    fun showTraderDetail(data: TraderInfo)

    fun showTraderPair(baseCurrency: String, profitCurrency: String)

    fun showKeyValues(keyValueItems: ArrayList<KeyAndValueItem>, dimension: Int)

    fun onDetailEmpty()
}
