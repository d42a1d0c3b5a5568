/*
 * Fragment base that maps YMFragment's hooks onto its own abstract ones and keeps a presenter tied
 * to the view's life. The presenter is null until onViewCreated and is finished in onDestroy.
 * closeDialog, onUpdateDataNews and onChangeProduct only forward to initEvent, onMessageEvent and
 * onProductUpdate.
 */
package net.lannevio.copymaster.basic

import android.os.Bundle
import android.view.View
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.sqlite.Product

abstract class BasicMvpFragment<T : BasePresenter<*>> : YMFragment() {
    var presenter : T? = null
    abstract override fun getLayoutId2(): Int
    abstract override fun initViews()
    abstract override fun loadData()
    override fun getLayoutId() = getLayoutId2()
    override fun initView() = initViews()
    override fun initData() = loadData()
    abstract fun createPresenter() : T?
    abstract fun initEvent()

    override fun onDestroy() {
        // This runs before super.onDestroy, and the safe call skips it if createPresenter returned
        // null.
        presenter?.onFinish()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is created before super.onViewCreated, so it is set while the base
        // fragment's view setup runs.
        presenter = createPresenter()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun onMessageEvent(messageEvent: MessageEvent<*>)
    abstract fun onProductUpdate(product: Product)

    fun closeDialog() = initEvent()
    fun onUpdateDataNews(data: MessageEvent<*>) = onMessageEvent(data)
    fun onChangeProduct(product: Product) = onProductUpdate(product)
}
