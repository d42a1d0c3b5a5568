package net.lannevio.copymaster.basic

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

    /** A view of this fragment's layout (MessageAllFragment looks its views up so). */
    fun <T : android.view.View> findViewById(id: Int): T? = rootView.findViewById(id)
}
