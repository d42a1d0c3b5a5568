/*
 * Pages through a fixed list of prebuilt banner views in a ViewPager. Each page object is the view
 * itself: it is added to the container on instantiate and removed on destroy.
 */
package net.lannevio.copymaster.adapter.home

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class BannerPagerAdapter(bannerViews: List<View>) : PagerAdapter() {

    private val views: List<View> = bannerViews

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Positions outside the list are ignored instead of throwing.
        if (position < views.size) {
            container.removeView(views[position])
        }
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]

    }

    /**
     * The page object and its view are the same instance, so a plain equality check matches them.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view == any
}
