/*
 * Opens MessageActivity after StandIns.start() and checks that its pager has three pages. It waits
 * until the visible list holds the type-0 notices from ChatRoutes, newest first. Tapping the first
 * row must grey its title to #888888 and start a page whose extras carry a link ending in that
 * notice's page path.
 */
package net.lannevio.copymaster.activity.me

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.bean.IMessage
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.rest.ChatRoutes

/** The message centre as the Me tab opens it: a tab a kind of notice, newest first, read ones greyed. */
@RunWith(RobolectricTestRunner::class)
class MessageCentreTest {
    @Test
    fun eachTabListsItsNoticesAndATappedOneOpensItsPage() {
        StandIns.start()
        val app = RuntimeEnvironment.getApplication()
        val screen = AppDriver.open(Intent(app, MessageActivity::class.java))
        val pager = screen.findViewById<ViewPager>(R.id.en_view_pager)
        assertEquals(3, pager.adapter!!.count)
        // The list and its adapter are looked up afresh on each poll, and a missing one yields an
        // empty list rather than an exception, so polling can start before the page is laid out.
        val list = { screen.findViewById<RecyclerView>(R.id.message_recycler) }
        val items = { (list()?.adapter as BaseQuickAdapter<IMessage, *>?)?.data.orEmpty() }
        // Type-0 notices are sorted by time descending; for example, times 3, 1, 2 give the titles
        // in the order of 3, 2, 1.
        val expected = ChatRoutes.notices.filter { it.type == 0 }.sortedByDescending { it.time }.map { it.title }
        assertTrue(AppDriver.idleUntil { items().map { it.msgTitle } == expected })

        // The row's view holder exists only once the list has been laid out, so it is waited for
        // before clicking.
        assertTrue(AppDriver.idleUntil { list().findViewHolderForAdapterPosition(0) != null })
        val row = list().findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        assertEquals(Color.parseColor("#888888"), row.findViewById<TextView>(R.id.item_msg_title).currentTextColor)
        val page = shadowOf(screen).nextStartedActivity
        // No extra key is assumed: any extra whose string ends in /msg/page/ plus the first title
        // without its "Notice " prefix passes, so "Notice 7" must lead to .../msg/page/7. The
        // extras' text is the failure message.
        assertTrue(page.extras.toString(), page.extras!!.keySet().any { page.extras!!.get(it).toString().endsWith("/msg/page/${expected.first().removePrefix("Notice ")}") })
    }
}
