/*
 * Hosts the login screen: a ViewPager of one or two LoginFragment pages with fixed tabs, opened
 * through the companion helpers with a starting tab index in the intent. initView builds the page
 * list, attaches the adapter and keeps currentIndex on the shown page. initData applies the
 * requested tab, and onPause and onResume save and restore it. Main-thread EventBus events are
 * routed by code to the fragment at currentIndex, and code 8 finishes the screen once login
 * parameters exist. The back arrow either forwards cancellation to the current page or finishes
 * with RESULT_CANCELED.
 */
package net.lannevio.copymaster.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import androidx.core.view.ViewCompat
import kotlin.jvm.JvmStatic
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.MFConnection.bean.MessageHandlerBean
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.fragment.LoginFragment
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LogInActivity : BaseActivity() {

    // Each opens the login screen on a tab index.
    companion object LAUNCHER {
        /**
         * Written by launch and read by initData, with 0 as the default when the extra is absent.
         */
        private const val TAB_SELECTED_KEY = "LOGIN_TAB_SELECTED"

        @JvmStatic
        fun launch(mContext: Context, index: Int = 0) {
            val intent = Intent(mContext, LogInActivity::class.java)
            intent.putExtra(TAB_SELECTED_KEY, index)
            mContext.startActivity(intent)
        }

        /**
         * Both start and start3 only forward to launch; start3 has no default, so callers must
         * pass an index.
         */
        @JvmStatic
        fun start(mContext: Context, index: Int = 0) = launch(mContext, index)

        @JvmStatic
        fun start3(mContext: Context, index: Int) = launch(mContext, index)

    }

    /**
     * Pages in pager order. Position 0 is newInstance(1); position 1, which exists only when
     * secondLoginEnabled is true, is newInstance(0).
     */
    private val fragments = ArrayList<LoginFragment>()
    /**
     * Position in fragments of the page on screen. Back presses and events use it to pick the
     * fragment to call, so it must stay below fragments.size.
     */
    private var currentIndex = 0

    private val tradeTypeLazy = lazy {
        resources.getStringArray(R.array.trade_type)
    }

    /**
     * A single adapter, created on first use in initView. It reads fragments directly, so the list
     * must be filled before the pager is given the adapter.
     */
    private val adapterLazy = lazy {
        LoginPagerAdapter(supportFragmentManager)
    }

    private fun loadTradeTypes(): Array<String> {
        return tradeTypeLazy.value
    }

    private fun loadAdapter(): LoginPagerAdapter {
        return adapterLazy.value
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_log_in
    }

    override fun initData() {
        // ViewPager ignores a new current item while it has no adapter, and clamps one past the
        // end. Example: launch(ctx, 1) with only one page gives currentItem 0, and so currentIndex
        // 0. This relies on initView having attached the adapter first.
        val idx = intent.getIntExtra(TAB_SELECTED_KEY, 0)
        val loginViewPager: ViewPager = findViewById(ViewIds.login_view_pager)
        loginViewPager.currentItem = idx
        // onResume selects currentIndex again, so it starts on the tab the pager took
        currentIndex = loginViewPager.currentItem
    }

    override fun initView() {
        val ret: ImageView = findViewById(ViewIds.top_bar_back)
        // When logged in, back goes to the current page's onCancelLogin and the activity stays
        // open; otherwise the caller receives RESULT_CANCELED.
        ret.setOnClickListener {
            if (App.getInstance().isLoggedIn) {
                fragments[currentIndex].onCancelLogin()
            } else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        // Clearing first means running initView again rebuilds the list instead of adding
        // duplicate pages.
        fragments.clear()
        fragments.add(LoginFragment.newInstance(1))
        if (App.getInstance().secondLoginEnabled) {
            fragments.add(LoginFragment.newInstance(0))
        }

        val viewPager: ViewPager = findViewById(ViewIds.login_view_pager)
        viewPager.adapter = loadAdapter()
        // Updates currentIndex on both swipes and tab taps, since the tabs drive the same pager.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentIndex = position
            }
        })

        val tabLayout: TabLayout = findViewById(ViewIds.login_tab_layout)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        ViewCompat.setElevation(findViewById(ViewIds.login_tab_layout), 10f)
        findViewById<TabLayout>(ViewIds.login_tab_layout).setupWithViewPager(findViewById(ViewIds.login_view_pager))
    }

    override fun onDestroy() {
        // Calls hideLoadingDialog before the base teardown, matching the code-8 path, which does
        // the same before finish.
        hideLoadingDialog()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(messageHandlerBean: MessageHandlerBean) {
        if (messageHandlerBean.status == 2) {
            messageHandlerBean.profile
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        when (data.code) {
            64 -> {
                val error: Int = 1
                // A string template turns a null msg into the text "null" instead of passing null.
                fragments[currentIndex].onLoadFailed(error, "${data.msg}")
            }
            8 -> {
                // The gateway login completes a login over the MF connection (A7); a SignalR login
                // has logged in over REST already.
                if (App.getInstance().featureFlagA7) fragments[currentIndex].onLoginGateway()
                // The screen finishes only when loginParam is set. With null, the screen stays
                // open and the dialog is left as it is.
                val login = App.getInstance().loginParam
                if (login != null) {
                    i.g.a.g.a.a(this, login.imUserName, null)
                    hideLoadingDialog()
                    this.finish()
                }
            }
            66 -> {
                fragments[currentIndex].onLoginSuccess()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Reads the pager directly, so the saved index matches the page shown even if no
        // page-change callback fired.
        currentIndex = findViewById<ViewPager>(ViewIds.login_view_pager).currentItem
    }

    override fun onResume() {
        super.onResume()
        // On the first resume this is the index initData read back from the pager.
        findViewById<ViewPager>(ViewIds.login_view_pager).currentItem = currentIndex
    }

    inner class LoginPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Titles come from trade_type by position, so a second page shows trade_type[1] and the
         * array needs an entry for every page.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return loadTradeTypes()[position]
        }
    }


}
