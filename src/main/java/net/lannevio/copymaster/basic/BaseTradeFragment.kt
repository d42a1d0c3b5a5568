/*
 * Builds each trade page's presenter when its view is created and releases it in onDestroy. The
 * public forwarders let the trade screen reach a page without knowing the abstract hook names.
 */
package net.lannevio.copymaster.basic

import android.os.Bundle
import android.view.View
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.sqlite.Product

/**
 * A page of the trade screen (BourseActivity's simple and expert forms, the expert form's pending
 * order page), with its presenter. The trade screen tells it the product picked, the end of a
 * request (to close its loading dialog) and the EventBus events.
 */
abstract class BaseTradeFragment<P : BasePresenter<*>> : YMFragment() {
    /**
     * Null before onViewCreated, and stays null when createPresenter returns null.
     */
    var presenter: P? = null

    /** May return null for a page without a presenter. */
    abstract fun createPresenter(): P?

    abstract fun onChangeProduct(product: Product)

    abstract fun closeDialog()

    abstract fun onUpdateDataNews(data: MessageEvent<*>)

    fun onProductUpdate(product: Product) = onChangeProduct(product)

    fun initEvent() = closeDialog()

    fun onMessageEvent(data: MessageEvent<*>) = onUpdateDataNews(data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before the hooks run, so initView can use it
        presenter = createPresenter()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        // The presenter is finished before the fragment's own teardown runs.
        presenter?.onFinish()
        super.onDestroy()
    }
}
