/*
 * Hosts one ExpertBasicFragment in the layout's container and forwards the screen's trade
 * callbacks to it. The order type travels in the arguments from newInstance to the lazy child, and
 * forwarding waits until the child has a view.
 */
package net.lannevio.copymaster.fragment.bourse

import android.os.Bundle
import net.lannevio.copymaster.basic.BaseTradeFragment
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.NullPresenter
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The trade screen's simple form: the market order page alone, opened on the side the screen was
 * opened with; the expert form adds the pending order page beside it.
 */
class SimpleTradeFragment : BaseTradeFragment<NullPresenter>() {

    /**
     * Created on first use, from initView or from a forwarder; arguments!! throws when the
     * fragment was made without newInstance, and the cast throws ClassCastException if newInstance
     * returns another type.
     */
    private val basicFragment: ExpertBasicFragment by lazy {
        ExpertBasicFragment.newInstance(arguments!!.getSerializable(ARGS_TYPE_KEY) as EnOrderType) as ExpertBasicFragment
    }

    override fun getLayoutId() = R.layout.fragment_bourse_simple

    override fun initView() {
        // replace, not add, so the container holds only this page.
        childFragmentManager.beginTransaction().replace(R.id.bourse_simple_layout, basicFragment).commit()
    }

    override fun initData() {}

    override fun createPresenter(): NullPresenter? = null

    // The page gets them once its view is there (the transaction above runs after initView)
    override fun closeDialog() {
        if (basicFragment.view != null) basicFragment.closeDialog()
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {
        if (basicFragment.view != null) basicFragment.onUpdateDataNews(data)
    }

    override fun onChangeProduct(product: Product) {
        if (basicFragment.view != null) basicFragment.onChangeProduct(product)
    }

    companion object {
        private const val ARGS_TYPE_KEY = "ARGS_TYPE"

        fun newInstance(type: EnOrderType): BaseTradeFragment<*> {
            val fragment = SimpleTradeFragment()
            // The order type is stored as Serializable under ARGS_TYPE_KEY, the key the lazy child
            // reads back.
            fragment.arguments = Bundle().apply { putSerializable(ARGS_TYPE_KEY, type) }
            return fragment
        }
    }
}
