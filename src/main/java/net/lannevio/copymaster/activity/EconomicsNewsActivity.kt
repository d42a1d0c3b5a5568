/*
 * Shows a news screen with two fragment pages in a ViewPager and matching fixed tabs, under a top
 * bar whose title is set and whose back arrow finishes the activity. The layout id and initView
 * are overrides of BaseActivity hooks, and initData does nothing here. The fragment list and the
 * tab-title array are each created lazily once per activity. The inner adapter reads both, so page
 * count, pages and titles always come from the same two sources. Titles are looked up by page
 * position, so the title array needs an entry for every fragment.
 */
package net.lannevio.copymaster.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import androidx.core.view.ViewCompat
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.fragment.news.HotPointNewsFragment
import net.lannevio.copymaster.fragment.news.ProNewsFragment
import net.lannevio.marketmaster.appdemo.mt4.R

class EconomicsNewsActivity : BaseActivity() {

    /**
     * Resolved on first access rather than at construction, so resources are read only once the
     * activity is set up.
     */
    private val tabNameLazy = lazy {
        resources.getStringArray(R.array.econ_info)
    }
    /**
     * Page order is fixed here: hot-point news at position 0, pro news at position 1. Every call
     * to getItem returns these same instances.
     */
    private val fragmentsLazy = lazy {
        val ret = ArrayList<IFragment<*>>()
        ret.add(HotPointNewsFragment())
        ret.add(ProNewsFragment())
        ret
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_economics_news
    }

    override fun initView() {
        val ret: TextView = findViewById(ViewIds.top_bar_title)
        ret.text = getString(R.string.home_main_econ)

        val ret2: ImageView = findViewById(ViewIds.top_bar_back)
        ret2.setOnClickListener { finish() }

        val autoCompleteTextView: ViewPager = findViewById(ViewIds.en_view_pager)
        autoCompleteTextView.adapter = TabAdapter(supportFragmentManager)
        // There are two pages, so a limit of 2 keeps both fragments alive once created, and
        // switching tabs does not rebuild either one.
        autoCompleteTextView.offscreenPageLimit = 2

        val tabItem: TabLayout = findViewById(ViewIds.en_tab_layout)
        tabItem.tabMode = TabLayout.MODE_FIXED
        ViewCompat.setElevation(findViewById(ViewIds.en_tab_layout), 10f)
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // already be attached, as it is above.
        findViewById<TabLayout>(ViewIds.en_tab_layout).setupWithViewPager(findViewById(ViewIds.en_view_pager))
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // Removes every tab-selected listener, including the one setupWithViewPager registered,
        // before the base teardown runs.
        findViewById<TabLayout>(ViewIds.en_tab_layout).clearOnTabSelectedListeners()
        super.onDestroy()
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment is not yet in the
     * fragment manager, so each instance from the lazy list is added at most once.
     */
    inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return loadFragments().size
        }

        override fun getItem(position: Int): Fragment {
            return loadFragments()[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return loadTabNames()[position]
        }
    }

    private fun loadFragments(): ArrayList<IFragment<*>> {
        return fragmentsLazy.value
    }

    private fun loadTabNames(): Array<String> {
        return tabNameLazy.value
    }

}
