/*
 * Adds the five tab fragments to one container once, shows one at a time as the tab bar changes,
 * and passes every EventBus message to the tabs that have views.
 */
package net.lannevio.copymaster.activity

import android.widget.RadioGroup
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.deal.DealFragment
import net.lannevio.copymaster.deal.ListedFragment
import net.lannevio.copymaster.deal.LiveFragment
import net.lannevio.copymaster.deal.MainFragment
import net.lannevio.copymaster.deal.MeFragment
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: the five tabs of deal/ behind a tab bar. EventBus events reach each tab's
 * onUpdateDataNews; 51 (the home tab's live picture) shows the Live tab.
 */
class MainActivity : BaseActivity() {

    /**
     * After recreation the FragmentManager already holds fragments tagged "tab0" to "tab4", and
     * those are reused instead of the new ones; the list order must match tabIds.
     */
    private val tabs: List<EventBusFragment<*>> by lazy {
        listOf(MainFragment(), DealFragment(), ListedFragment(), LiveFragment(), MeFragment())
            .mapIndexed { i, tab -> supportFragmentManager.findFragmentByTag("tab$i") as? EventBusFragment<*> ?: tab }
    }
    private val tabIds = intArrayOf(R.id.main_tab_home, R.id.main_tab_deal, R.id.main_tab_listed, R.id.main_tab_live, R.id.main_tab_me)

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        supportFragmentManager.beginTransaction().apply {
            // Tabs already restored are not added again. Tab 0 is shown and the rest are hidden,
            // committed at once so the tabs are attached before the bar's listener can fire.
            tabs.forEachIndexed { i, tab -> if (!tab.isAdded) add(R.id.main_container, tab, "tab$i"); if (i > 0) hide(tab) else show(tab) }
        }.commitNow()
        val bar = findViewById<RadioGroup>(R.id.main_tabs)
        bar.check(tabIds[0])
        // indexOf returns -1 for an id not in tabIds, which showTab ignores; for example,
        // main_tab_listed gives 2 and shows ListedFragment.
        bar.setOnCheckedChangeListener { _, checkedId -> showTab(tabIds.indexOf(checkedId)) }
        // The SignalR transport serves guests too; the MF one starts when BaseActivity binds its service
        if (!App.getInstance().featureFlagA7) ProductService.startLogin(this)
    }

    private fun showTab(index: Int) {
        if (index < 0) return
        supportFragmentManager.beginTransaction().apply {
            // Exactly one tab stays visible, and commit queues the switch on the main thread
            // instead of running it at once.
            tabs.forEachIndexed { i, tab -> if (i == index) show(tab) else hide(tab) }
        }.commit()
    }

    override fun initData() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        // Checking the button fires the bar's listener, which shows tab 3, LiveFragment.
        if (data.code == 51) findViewById<RadioGroup>(R.id.main_tabs).check(R.id.main_tab_live)
        // Tabs not yet added or without a view are skipped, so onUpdateDataNews can rely on its
        // views.
        tabs.filter { it.isAdded && it.view != null }.forEach { it.onUpdateDataNews(data) }
    }
}
