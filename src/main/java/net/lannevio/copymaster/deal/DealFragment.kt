/*
 * Hosts a state view and a trade view as child fragments in one container and switches between
 * them with a radio group, starting on the state view. initView adds both children hidden, shows
 * the state view and wires the toggle and buttons, while initData sets button visibility from
 * login state and feature flags. Event-bus messages go to whichever child is shown, except codes
 * 48 to 50, which go to the trade view and set a flag so onResume switches to it.
 */
package net.lannevio.copymaster.deal

import android.view.View
import kotlinx.android.synthetic.main.fragment_deal.*
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.activity.web.GuideActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.cache.DataSyncManager
import net.lannevio.copymaster.fragment.state.StateFragment
import net.lannevio.copymaster.fragment.state.TradeFragment
import net.lannevio.copymaster.presenter.NullPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class DealFragment : EventBusFragment<NullPresenter>() {

    companion object {
        private const val STATE_TAG = "STATE"
        private const val TRADE_TAG = "TRADE"
    }

    private var isSkipToTrade = false

    /**
     * Looking up by tag reuses a child the fragment manager already holds after recreation, so a
     * second copy is not created; a new instance is made only when none is found.
     */
    private val stateFragment by lazy { childFragmentManager.findFragmentByTag(STATE_TAG) as? StateFragment ?: StateFragment() }
    private val tradeFragment by lazy { childFragmentManager.findFragmentByTag(TRADE_TAG) as? TradeFragment ?: TradeFragment() }


    private fun initFragments() {
        childFragmentManager.beginTransaction().apply {
            // Both checks must pass before adding, so a restored child is not added again on top
            // of itself.
            if (!stateFragment.isAdded && childFragmentManager.findFragmentByTag(STATE_TAG) == null) {
                add(R.id.deal_fragment, stateFragment, STATE_TAG)
                hide(stateFragment)
            }
            if (!tradeFragment.isAdded && childFragmentManager.findFragmentByTag(TRADE_TAG) == null) {
                add(R.id.deal_fragment, tradeFragment, TRADE_TAG)
                hide(tradeFragment)
            }
        }.commit()
    }

    override fun initView() {
        // The check runs before the listener is set, so it does not fire it; the explicit show at
        // the next step does the switching instead.
        deal_group.check(R.id.deal_state)
        initFragments()
        childFragmentManager.beginTransaction().show(stateFragment).commit()

        if(App.getInstance().featureFlagF8) {
            deal_my.visibility = View.VISIBLE
        }else{
            // With the flag off, deal_my is gone and the state tab is the only choice.
            deal_state.background = resources.getDrawable(R.drawable.bg_white_blue)
            deal_my.visibility = View.GONE
        }
        deal_group.setOnCheckedChangeListener { group, checkedId ->
            val transition = childFragmentManager.beginTransaction()
            when (checkedId) {
                R.id.deal_state -> {
                    if (!tradeFragment.isHidden) {
                        transition.hide(tradeFragment)
                    }
                    transition.show(stateFragment)
                    transition.commit()
                }
                R.id.deal_my -> {
                    if (!stateFragment.isHidden) {
                        transition.hide(stateFragment)
                    }
                    transition.show(tradeFragment)
                    transition.commit()
                }
            }
        }
        deal_service.setOnClickListener {
            GuideActivity.start(getHostContext())
        }
        deal_buy.setOnClickListener {
            BourseActivity.start(getHostContext(), EnOrderType.OP_BUY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checking deal_my also fires the listener, which commits the same hide and show; both
        // leave the trade view shown. The flag is cleared so the switch happens once per event.
        if(isSkipToTrade){
            val transition = childFragmentManager.beginTransaction()
            deal_group.check(R.id.deal_my)
            transition.hide(stateFragment)
            transition.show(tradeFragment)
            transition.commit()
            isSkipToTrade = false
        }
    }
    override fun createPresenter(): NullPresenter? = null

    override fun getLayoutId(): Int = R.layout.fragment_deal

    override fun initData() {
        // Logged in hides the service button and shows buy only with F8; logged out shows service
        // and hides buy. D7 off then hides service in either case.
        if (App.getInstance().isLoggedIn) {
            deal_service.visibility = View.GONE
            if(App.getInstance().featureFlagF8) {
                deal_buy.visibility = View.VISIBLE
            }else{
                deal_buy.visibility = View.GONE
            }
        } else {
            deal_service.visibility = View.VISIBLE
            deal_buy.visibility = View.GONE
        }
        if(!App.getInstance().featureFlagD7) {
            deal_service.visibility = View.GONE
        }
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {
        when(data.code){
            // These codes are passed only to the trade view; the visible switch waits for
            // onResume.
            48,49,50 ->{
                isSkipToTrade = true
                tradeFragment.onUpdateDataNews(data)

            }
            else ->{
                // Code 10 with A7 off refreshes account profit before the event is forwarded.
                if (data.code == 10 && !App.getInstance().featureFlagA7) {
                    DataSyncManager.updateAccountProfit(App.getInstance().isLoggedIn)
                }
                // Any event the state view does not get because it is not visible goes to the
                // trade view.
                if (stateFragment.isVisible) {
                    stateFragment.onUpdateDataNews(data)
                } else {
                    tradeFragment.onUpdateDataNews(data)
                }
            }
        }
    }
}
