package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.KeyAndValueItem

typealias StrategyPriceView = KeyValueView

/**
 * Key-value screen; onEmpty is called when there are no items to show.
 * showKeyValues gives the strategy price's discounts; onEmpty tells that the price was saved
 * (nothing left to show).
 */
interface KeyValueView : LoadFailed {
    fun showKeyValues(keyAndValueItemList: ArrayList<KeyAndValueItem>) = onLoadDiscount(keyAndValueItemList)

    fun onEmpty() = onSubmitSetupSuccess()

    fun onLoadDiscount(data: ArrayList<KeyAndValueItem>)

    fun onSubmitSetupSuccess()
}
