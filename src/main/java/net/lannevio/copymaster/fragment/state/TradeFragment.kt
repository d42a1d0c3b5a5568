/*
 * Shows a trading screen: a tab pager of position, order, optional profit and history child
 * fragments, a header of account figures, and a login/register overlay. initView builds the
 * fragment list and wires the pager and tabs. onResume and onHiddenChanged toggle the overlay,
 * refresh the header and jump to a pending tab. Event bus messages either set that pending tab, go
 * to a child fragment, or call the presenter's showAccount, whose result comes back through
 * onUpdateTopLayout.
 */
package net.lannevio.copymaster.fragment.state

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.TradeView
import net.lannevio.copymaster.basic.setFormattedText
import net.lannevio.copymaster.bean.DataAccount
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.fragment.home.trade.HistoryLinksFragment
import net.lannevio.copymaster.fragment.home.trade.OrderFragment
import net.lannevio.copymaster.fragment.home.trade.PositionFragment
import net.lannevio.copymaster.fragment.home.trade.ProfitFragment
import net.lannevio.copymaster.presenter.home.TradePresenter
import net.lannevio.copymaster.utils.Share
import net.lannevio.marketmaster.appdemo.mt4.R

class TradeFragment : EventBusFragment<TradePresenter>(),TradeView {
    /**
     * Pending tab to select, stored through the Share delegate under a fixed key, with -1 meaning
     * none. Event codes 48 to 50 set it, and onResume or onHiddenChanged clear it once they apply
     * it.
     */
    private var tradePageIndex:Int by Share("TRADE_PAGE_INDEX",-1)

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade
    }


    /**
     * The pager asks for one title per fragment, so this array's order and length must match the
     * fragments list, which the same isProfitTabEnabled flag chooses.
     */
    private val tabName:Array<String> by lazy {
        if (!App.getInstance().isProfitTabEnabled) resources.getStringArray(R.array.trade_tab_with_no_profit)  else resources.getStringArray(R.array.trade_tab)
    }
    /**
     * Event routing in onUpdateDataNews relies on positions: index 1 is the order tab, and index 2
     * is the profit tab when enabled, otherwise the history tab.
     */
    private val fragments = ArrayList<EventBusFragment<*>>()
    override fun initView() {
        // Cleared first so that a repeated initView does not append a second set of tabs.
        fragments.clear()
        fragments.add(PositionFragment())
        fragments.add(OrderFragment())
        if (!App.getInstance().isProfitTabEnabled) fragments.add(HistoryLinksFragment()) else {
            fragments.add(ProfitFragment())
            fragments.add(HistoryLinksFragment())
        }

        requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.trading_login).setOnClickListener {
            LogInActivity.LAUNCHER.start(hostContext,0)
        }
        requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.trading_register).setOnClickListener {
            RegisterActivity.launcher.start(hostContext)
        }

        // The child fragment manager ties the pages to this fragment's lifecycle, and the limit of
        // 1 keeps one neighbouring page alive on each side.
        requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).adapter = TabAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).offscreenPageLimit = 1
        // setupWithViewPager takes each tab's title from the adapter's getPageTitle.
        requireView().findViewById<TabLayout>(net.lannevio.copymaster.Ids.ViewIds.century_layout).setupWithViewPager(requireView().findViewById(net.lannevio.copymaster.Ids.ViewIds.century_pager))
    }

    inner class TabAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
           return fragments.size
        }

        /**
         * Returns the pre-built instance rather than creating one, so the shown page is the same
         * object that onUpdateDataNews forwards events to.
         */
        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }

        override fun getPageTitle(position: Int): CharSequence? = tabName[position]
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       // The request code doubles as the index of the page to show after an activity returns.
       requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).currentItem=requestCode

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            // Applies a pending tab once, then resets it to -1 so later shows do not apply it
            // again.
            if(tradePageIndex>=0){
                requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).currentItem=tradePageIndex
                tradePageIndex=-1
            }
            // Writes the session count from DataCache into the same field that onResume fills with
            // the account id, so whichever runs later decides what is shown.
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val1).text = DataCache.sessionCount().toString()
        }
    }

    override fun onResume() {
        super.onResume()
        // When logged in, the overlay is hidden and the presenter is asked for account data, which
        // arrives in onUpdateTopLayout.
        if (App.getInstance().isLoggedIn) {
            requireView().findViewById<View>(net.lannevio.copymaster.Ids.ViewIds.century_no_login).visibility=View.GONE
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val1).text =  App.getInstance().loginParam.accountId
            mvpPresenter?.showAccount();
        } else {
            requireView().findViewById<View>(net.lannevio.copymaster.Ids.ViewIds.century_no_login).visibility=View.VISIBLE
        }
        // Skips the switch when the pager already shows the pending page.
        if(tradePageIndex>=0&&requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).currentItem!=tradePageIndex){
            requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).currentItem =tradePageIndex
            tradePageIndex=-1
        }

    }

  override fun initData() {
        // The banner image is replaced only for logged-out users whose language code is not "sc".
        if (!App.getInstance().isLoggedIn && net.lannevio.copymaster.util2.LanguageUtil.getLanguageCode() != "sc") {
            Glide.with(hostContext)
                    .load(R.drawable.century_nav_tc)
                    .into( requireView().findViewById<ImageView>(net.lannevio.copymaster.Ids.ViewIds.trade_banner));
        }
    }


    override fun createPresenter(): TradePresenter? {
        return TradePresenter(this)
    }

    /**
     * Codes 48, 49 and 50 only record pending tabs 0, 1 and 2; the pager moves on the next resume
     * or show, not here.
     */
    override fun onUpdateDataNews(data: MessageEvent<*>) {
        when(data.code){
            48->{tradePageIndex=0}
            49->{tradePageIndex=1}
            50->{tradePageIndex=2}
            21, 6 -> {
                // Codes 21 and 6 always go to the order page at index 1, whether or not it is
                // visible.
                fragments[1].onUpdateDataNews(data)
            }
            7 -> {
                // Code 7 goes to index 2, which is the profit page when that tab is enabled and
                // the history page otherwise.
                fragments[2].onUpdateDataNews(data)
            }
            5,8,10-> {
                // Account codes are ignored when logged out. Otherwise the header is refreshed and
                // the event goes only to the selected page, and only if that page is added and
                // visible.
                if(!App.getInstance().isLoggedIn) return
                mvpPresenter?.showAccount()
                if (fragments[requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).currentItem].isAdded) {
                    if (fragments[requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).currentItem].isVisible) {
                        fragments[requireView().findViewById<ViewPager>(net.lannevio.copymaster.Ids.ViewIds.century_pager).currentItem].onUpdateDataNews(data)
                    }
                }
            }
            34 -> requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val1).text = DataCache.sessionCount().toString()
            else -> {
            }
        }
    }

    /**
     * val1 always gets the login account id, or an empty string when there is no login param.
     */
    override fun onUpdateTopLayout(account: DataAccount) {
        requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val1).text =  App.getInstance().loginParam?.accountId ?: ""
        // Values come from the cached account instead of the passed one
        if (App.getInstance().useCachedAccountData) {
            // Each read here uses !!, so DataCache must hold an account whenever this branch runs.
            // Margin level is shown without the percent sign used in the other branch.
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val4).text = String.format("%.2f",DataCache.getDataAccount()!!.marginFree)
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val2).text= String.format("%.2f",DataCache.getDataAccount()!!.equity)
            val profiz = String.format("%.2f", DataCache.getDataAccount()!!.profit)
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val5).text=profiz
            // Writes val5 again with the same format and value, so this call decides the final
            // text.
            setFormattedText(requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val5), "%.2f", DataCache.getDataAccount()!!.profit)
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val3).text= String.format("%.2f",DataCache.getDataAccount()!!.marginLevel)
        } else {
            // String.format uses the default locale, so the decimal separator may be a comma.
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val2).text = String.format("%.2f", account.nowEquity)
            // %% adds a literal percent sign, so a margin level of 153.456 shows as "153.46%".
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val3).text = String.format("%.2f%%", account.nowMarginLevel)
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val4).text = String.format("%.2f", account.nowMargin)
            requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val5).text = String.format("%.2f", account.profit)
            setFormattedText(requireView().findViewById<TextView>(net.lannevio.copymaster.Ids.ViewIds.century_total_val5), "%.2f", account.profit)
        }

    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

}
