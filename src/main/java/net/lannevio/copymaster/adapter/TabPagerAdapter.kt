/*
 * Serves a fixed list of fragments as the pages of a ViewPager. Pages follow list order, and each
 * page is titled by the entry of titles at the same index.
 */
package net.lannevio.copymaster.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fixed fragments under the titles of the same index. */
@Suppress("DEPRECATION")
class TabPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: Array<String>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * There may be fewer titles than fragments; a missing index gives a null title instead of
     * throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
