/*
 * Builds a three-tab message center. initView fills the fragment list with MessageAllFragment
 * instances created with 0, 1 and 2, then gives the pager an adapter that serves them and links
 * the tab strip to the pager. Tab titles come from the msg_center array by position, so the array
 * and the list must stay in step.
 */
package net.lannevio.copymaster.activity.me

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import androidx.core.view.ViewCompat
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.fragment.MessageAllFragment as MessageListFragment
import net.lannevio.marketmaster.appdemo.mt4.R

class MessageActivity : BaseActivity() {

    /**
     * Loaded on the first title lookup; getPageTitle indexes it by page position, so it needs at
     * least three entries or an index exception follows.
     */
    private val tabName by lazy {
        resources.getStringArray(R.array.msg_center)
    }
    private val fragments = arrayListOf<IFragment<*>>()

    override fun getLayoutId(): Int {
        return R.layout.activity_message_center
    }

    override fun initView() {
        val title: TextView = findViewById(ViewIds.top_bar_title)
        title.text = getString(R.string.msg_center)
        val back: ImageView = findViewById(ViewIds.top_bar_back)
        back.setOnClickListener {
            finish()
        }
        // Cleared first so a repeated initView call does not add a second set of pages.
        fragments.clear()
        fragments.add(MessageListFragment.factory.newInstance(0))
        fragments.add(MessageListFragment.factory.newInstance(1))
        fragments.add(MessageListFragment.factory.newInstance(2))
        findViewById<ViewPager>(ViewIds.en_view_pager).adapter = adapter
        // With three pages, a limit of 3 keeps every page's fragment alive while swiping.
        findViewById<ViewPager>(ViewIds.en_view_pager).offscreenPageLimit = 3
        findViewById<TabLayout>(ViewIds.en_tab_layout).tabMode = TabLayout.MODE_FIXED
        ViewCompat.setElevation(findViewById<TabLayout>(ViewIds.en_tab_layout), 10F)
        // Passing false builds the tabs once from the adapter; they are not rebuilt if its data
        // later changes.
        findViewById<TabLayout>(ViewIds.en_tab_layout).setupWithViewPager(findViewById<ViewPager>(ViewIds.en_view_pager), false)
    }

    override fun initData() {
    }

    /**
     * First used in initView, after the fragment list is filled.
     */
    private val adapter by lazy {
        TabAdapter(supportFragmentManager)
    }

    inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabName[position]
        }
    }
}
