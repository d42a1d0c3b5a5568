/*
 * Fragment base that holds an optional presenter of type P and makes subclasses implement hooks
 * for product updates and message events. The presenter is built in onViewCreated and is sent
 * onFinish in onDestroy. The view cache overrides keep their own map, separate from the one in
 * BaseFragment.
 */
package net.lannevio.copymaster.basic

import android.os.Bundle
import android.view.View
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.ValueHolder
import net.lannevio.copymaster.sqlite.Product

abstract class BaseEventFragment<P : ValueHolder<*>> : BaseFragment() {
    var mPresenter: P? = null

    /**
     * 在启动时，ValueHolder 不必初始化
     */
    abstract fun createPresenter(): P?

    abstract fun onProductUpdated(product: Product)

    abstract fun onMessageEvent(messageEvent: MessageEvent<*>)

    override fun onDestroy() {
        mPresenter?.onFinish()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is assigned before super so that initViews, which the base onViewCreated runs, can
        // already reach the presenter.
        mPresenter = createPresenter()
        super.onViewCreated(view, savedInstanceState)
    }

    // Cache for event-based fragments
    private var viewCache3: HashMap<Int, View>? = null

    /**
     * Clears the cached views
     */
    override fun clearViewCache() {
        viewCache3?.clear()
    }

    /**
     * findViewById that caches the views it has looked up
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewCached(id: Int): T {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        var view = viewCache3!![id]
        if (view == null && getView() != null) {
            view = getView()!!.findViewById(id)
            if (view != null) {
                viewCache3!![id] = view
            }
        }
        return view as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
