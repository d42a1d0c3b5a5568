package net.lannevio.copymaster.basic

import android.view.View

import net.lannevio.copymaster.presenter.ValueHolder

/**
 * Fragment with a presenter whose subclasses name the hooks getLayoutId, initView and initData.
 */
abstract class IFragment<P : ValueHolder<*>> : BasePresenterFragment<P>() {
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun getLayoutId2() = getLayoutId()
    override fun initViews() = initView()
    override fun loadData() = initData()

    // The subclasses look their views up as findViewById (through the view cache)
    fun <T : View?> findViewById(id: Int): T = findViewCached(id)

}
