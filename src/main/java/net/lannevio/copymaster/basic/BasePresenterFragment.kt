/*
 * Fragment base that holds an optional presenter of type P. The subclass creates it in
 * onViewCreated and it is sent onFinish in onDestroy. createPresenter may return null, so every
 * use goes through a nullable. It keeps its own cache of looked-up views and clears it when the
 * view is destroyed.
 */
package net.lannevio.copymaster.basic

import android.os.Bundle
import android.view.View
import net.lannevio.copymaster.presenter.ValueHolder

abstract class BasePresenterFragment<P : ValueHolder<*>> : BaseFragment() {
    var mPresenter: P? = null
    val presenter: P? get() = mPresenter

    /**
     * 在启动时，ValueHolder 不必初始化
     */
    abstract fun createPresenter(): P?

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

    // Cache for presenter-based fragments
    private var viewCache2: HashMap<Int, View>? = null

    /**
     * Clears the cached views
     */
    override fun clearViewCache() {
        viewCache2?.clear()
    }

    /**
     * findViewById that caches the views it has looked up
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewCached(id: Int): T {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        var view = viewCache2!![id]
        if (view == null && getView() != null) {
            view = getView()!!.findViewById(id)
            if (view != null) {
                viewCache2!![id] = view
            }
        }
        return view as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
