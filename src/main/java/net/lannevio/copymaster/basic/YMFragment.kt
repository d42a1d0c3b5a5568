/*
 * Maps BaseFragment's three hooks onto getLayoutId, initView and initData. A subclass implements
 * the shorter names, while BaseFragment keeps calling its own.
 */
package net.lannevio.copymaster.basic

/**
 * A page of a pager or of a tabbed screen; getLayoutId, initView and initData are BaseFragment's
 * hooks.
 */
abstract class YMFragment : BaseFragment() {
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun getLayoutId2() = getLayoutId()
    override fun initViews() = initView()
    override fun loadData() = initData()
}
