package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.KeyAndValueItem

/** The screen (StrategyPriceActivity) names this view StrategyPriceView. */
typealias StrategyPriceView = KeyValueView

/**
 * Key-value screen; onEmpty is called when there are no items to show.
 * The strategy price screen takes showKeyValues as onLoadDiscount (the discounts) and onEmpty as
 * onSubmitSetupSuccess (the price saved: nothing left to show).
 */
interface KeyValueView : LoadFailed {
    fun showKeyValues(keyAndValueItemList: ArrayList<KeyAndValueItem>) = onLoadDiscount(keyAndValueItemList)

    fun onEmpty() = onSubmitSetupSuccess()

    fun onLoadDiscount(data: ArrayList<KeyAndValueItem>)

    fun onSubmitSetupSuccess()
}
