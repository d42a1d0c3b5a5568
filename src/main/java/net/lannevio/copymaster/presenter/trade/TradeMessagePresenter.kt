/*
 * Maps an operation status to a title and a message string resource and passes both to the view's
 * onColorChanged.
 */
package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.basic.ColorView
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class TradeMessagePresenter(view: ColorView): BasePresenter<ColorView>() {
    init {
        onResult(view)
    }

    /**
     * Status 0 gives checkout_success and open_position, 1 and 2 use the same string for both, and
     * any other status falls back to checkout_success for both.
     */
    fun showOperationResult(status: Int) {
        value?.onColorChanged(getTitleId(status), getMessageId(status))
    }

    private fun getTitleId(status: Int): Int {
        var title: Int = R.string.checkout_success
        when (status) {
            0 -> title = R.string.checkout_success
            1 -> title = R.string.order_success
            2 -> title = R.string.unwind_success
        }
        return title
    }

    private fun getMessageId(status: Int): Int {
        var resId: Int? = R.string.checkout_success
        when (status) {
            0 -> resId = R.string.open_position
            1 -> resId = R.string.order_success
            2 -> resId = R.string.unwind_success
        }
        return resId!!
    }
}
