/*
 * Opens the Listed tab from a fresh app start and compares the trader ids held by the adapter with
 * TraderRoutes' traders, ranked by income over deposit, highest first. It then clicks the filter
 * button, opens the started ListedFilterActivity through AppDriver, sets a minimum win rate and
 * submits. Robolectric does not carry an activity's result back to its caller, so the test hands
 * the filter's result intent to ListedFragment itself. After that it expects the same ranking, cut
 * down to the traders that meet the rate.
 */
package net.lannevio.copymaster.deal

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.listed.ListedFilterActivity
import net.lannevio.copymaster.adapter.listed.ListedAdapter
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.rest.TraderRoutes

/** The Listed tab from the app's start: the listed traders, best income rate first, then narrowed by the filter screen. */
@RunWith(RobolectricTestRunner::class)
class ListedTabTest {
    @Test
    fun theListedTabShowsTheTradersAndTheFilterNarrowsThem() {
        val main = AppDriver.start() as FragmentActivity
        main.findViewById<View>(R.id.main_tab_listed).performClick()
        val list = main.findViewById<RecyclerView>(R.id.listed_recycler)
        fun shown() = (list.adapter as ListedAdapter).data.map { it.traderId }
        // Same order as the tab must use: descending by the income-to-deposit ratio.
        val best = TraderRoutes.traders.sortedByDescending { it.income / it.deposit }.map { it.id }
        assertTrue(AppDriver.idleUntil { shown() == best })

        main.findViewById<View>(R.id.listed_filter).performClick()
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ListedFilterActivity::class.java.name, opened.component!!.className)
        val filter = AppDriver.open(opened)
        // The field takes a percentage, so "50" here corresponds to winRate >= 0.5 in the check
        // below.
        filter.findViewById<EditText>(R.id.lf_win_rate).setText("50")
        filter.findViewById<View>(R.id.lf_submit).performClick()
        val tab = main.supportFragmentManager.fragments.single { it is ListedFragment }
        // The result is delivered straight to the fragment, with request code 144 and the intent
        // the filter screen set as its result.
        tab.onActivityResult(144, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        assertTrue(AppDriver.idleUntil { shown() == best.filter { TraderRoutes.trader(it)!!.winRate >= 0.5 } })
    }
}
