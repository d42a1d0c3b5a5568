/*
 * Adapts BasePresenterFragment's hooks to shorter names. Subclasses implement getLayoutId,
 * initView and initData, and the overrides forward getLayoutId2, initViews and loadData to them.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.presenter.ValueHolder

/**
 * Fragment with a presenter; getLayoutId, initView and initData are BaseFragment's hooks.
 */
abstract class IFragment<P : ValueHolder<*>> : BasePresenterFragment<P>() {
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun getLayoutId2() = getLayoutId()
    override fun initViews() = initView()
    override fun loadData() = initData()

    /** A view of this fragment's layout, by id. */
    fun <T : android.view.View> findViewById(id: Int): T? = rootView.findViewById(id)
}
