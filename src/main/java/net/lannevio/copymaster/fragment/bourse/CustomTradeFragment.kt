/*
 * Hosts a trade screen that swaps between two child pages, a basic order page and a pending order
 * page, in one container. The first page is chosen from the order type in the arguments, and after
 * that the checked button in bourse_expert_group decides. currentIndex records which page is
 * active, and closeDialog, onUpdateDataNews and onChangeProduct forward only to that page. Create
 * it through newInstance so that initView finds the type.
 */
package net.lannevio.copymaster.fragment.bourse

import android.os.Bundle

import kotlinx.android.synthetic.main.fragment_bourse_expert.*
import net.lannevio.copymaster.basic.BaseTradeFragment
import net.lannevio.copymaster.basic.YMFragment
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.NullPresenter
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.marketmaster.appdemo.mt4.R

class CustomTradeFragment : BaseTradeFragment<NullPresenter>() {
    /**
     * Lazy and built once from type, so it must first be used after type is set. For example,
     * starting with OP_SELL builds it with OP_SELL and it keeps that even after type changes.
     */
    private val basicFragment: ExpertBasicFragment by lazy {
        ExpertBasicFragment.newInstance(type) as ExpertBasicFragment
    }
    /**
     * Always built with OP_BUY_LIMIT, whatever type was passed in, so OP_SELL_STOP also opens this
     * page.
     */
    private val cancelledFragment: ExpertOrderFragment
            by lazy {
                ExpertOrderFragment.newInstance(
                    EnOrderType.OP_BUY_LIMIT
                ) as ExpertOrderFragment
            }

    override fun getLayoutId() =
        R.layout.fragment_bourse_expert

    private lateinit var type: EnOrderType

    // 0: basic order page, 1: pending order page
    private var currentIndex = 0

    override fun initView() {
        arguments!!.run {
            // Throws if the bundle has no arguments or no entry under ARGS_TYPE_KEY.
            type = getSerializable(ARGS_TYPE_KEY) as EnOrderType
            // Any other type shows no page and leaves currentIndex at 0, so forwarded calls go to
            // basicFragment.
            when (type) {
                EnOrderType.OP_BUY, EnOrderType.OP_SELL -> {
                    currentIndex = 0
                    bourse_expert_group.check(R.id.bourse_expert_basic)
                    showFragment(
                        basicFragment
                    )
                }

                EnOrderType.OP_BUY_STOP, EnOrderType.OP_SELL_STOP,
                EnOrderType.OP_BUY_LIMIT, EnOrderType.OP_SELL_LIMIT -> {
                    currentIndex = 1
                    bourse_expert_group.check(R.id.bourse_expert_hang)
                    showFragment(cancelledFragment)
                }

                else -> {}
            }
        }
    }


    override fun closeDialog() {
        if (currentIndex == 0)
            basicFragment.closeDialog()
        else
            cancelledFragment.closeDialog()
    }

    override fun initData() {
        bourse_expert_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.bourse_expert_basic -> {
                    currentIndex = 0
                    // Setting OP_BUY before showFragment matters only if basicFragment has not
                    // been built yet, as when the screen opened on a stop or limit type.
                    type = EnOrderType.OP_BUY
                    showFragment(basicFragment)
                }
                R.id.bourse_expert_hang -> {
                    currentIndex = 1
                    type = EnOrderType.OP_BUY_LIMIT
                    showFragment(cancelledFragment)
                }
            }
        }

    }

    override fun createPresenter(): NullPresenter? {
        return null
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {
        if (currentIndex == 0) basicFragment.onUpdateDataNews(data)
        else cancelledFragment.onUpdateDataNews(data)
    }

    override fun onChangeProduct(
        product: Product
    ) {
        if (currentIndex == 0) basicFragment.onChangeProduct(product)
        else cancelledFragment.onChangeProduct(product)
    }

    private fun showFragment(fragment: YMFragment) {
        // replace swaps out whatever page the container held, so only one page is attached at a
        // time.
        childFragmentManager.beginTransaction()
            .replace(R.id.bourse_expert_layout, fragment)
            .commit()
        childFragmentManager.beginTransaction().show(fragment)
    }

    companion object {
        private const val ARGS_TYPE_KEY = "ARGS_TYPE"
        /**
         * Stores the type under ARGS_TYPE_KEY, which initView reads back as its starting page.
         */
        fun newInstance(
            type: EnOrderType
        ): BaseTradeFragment<*> {
            val fragment = CustomTradeFragment()
            val args = Bundle()
            args.putSerializable(ARGS_TYPE_KEY, type)
            fragment.arguments = args
            return fragment
        }
    }
}
