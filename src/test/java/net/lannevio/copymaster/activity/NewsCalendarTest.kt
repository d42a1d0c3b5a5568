/*
 * Opens the economic calendar and records the level of every event shown first. It then clears the
 * medium and low boxes and confirms, expecting the list to hold exactly the high events from
 * before.
 */
package net.lannevio.copymaster.activity

import android.content.Intent
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.bean.NewsCalendar
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The economic calendar as the home tab opens it: today's events, then only those of the importance kept. */
@RunWith(RobolectricTestRunner::class)
class NewsCalendarTest {
    @Test
    fun todaysEventsThenOnlyTheHighOnes() {
        QuotesKit.start()
        val screen = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), NewsCalendarActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.news_econ_recycler)
        assertTrue(AppDriver.idleUntil { list.items<NewsCalendar>().isNotEmpty() })
        val all = list.items<NewsCalendar>().map { it.level }
        // At least two levels must be present, or the filter below could leave the count unchanged
        // and the next wait would time out. The message prints the levels that were seen.
        assertTrue(all.toString(), all.toSet().size > 1)

        screen.findViewById<CheckBox>(R.id.nem_m).isChecked = false
        screen.findViewById<CheckBox>(R.id.nem_l).isChecked = false
        screen.findViewById<android.view.View>(R.id.news_econ_sure).performClick()
        // Confirming reloads the list. Waiting for a different size avoids reading the old list.
        assertTrue(AppDriver.idleUntil { list.items<NewsCalendar>().size != all.size })
        // The filtered count must equal the number of H entries in the unfiltered list, so no high
        // event is dropped and nothing else is kept.
        assertEquals(all.count { it == "H" }, list.items<NewsCalendar>().size)
        assertTrue(list.items<NewsCalendar>().all { it.level == "H" })
    }
}
