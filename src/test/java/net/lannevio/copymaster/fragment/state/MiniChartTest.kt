/*
 * Hosts a DealFragment through QuotesKit and works on the silver row of its quote board. The row
 * is bound with boundRow, so it need not be laid out on screen. A tap on the row's product block
 * must leave the mini chart layout GONE and start no activity. A tap on its chart button must
 * start ChartActivity with the symbol passed as CHART_PRODUCT_CODE.
 */
package net.lannevio.copymaster.fragment.state

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.activity.chart.ChartActivity
import net.lannevio.copymaster.bean.MetalOffers
import net.lannevio.copymaster.deal.DealFragment
import net.lannevio.copymaster.fragment.state.QuotesKit.boundRow
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The quote board's charts: a row's chart button opens the full chart of its product; the mini
 * chart under the board starts hidden, and while it is hidden a tap on a product loads nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MiniChartTest {

    @Before
    fun setUp() = QuotesKit.start()

    @Test
    fun theBoardsChartButtonOpensTheProductsChart() {
        val deal = QuotesKit.host(DealFragment())
        val board = deal.requireView().findViewById<RecyclerView>(R.id.state_recycler)
        // This relies on the product list saved by QuotesKit.start containing XAGUSD; otherwise
        // the index is -1.
        val silver = board.items<MetalOffers>().indexOfFirst { it.symbol == "XAGUSD" }
        val row = board.boundRow(silver)

        row.findViewById<View>(R.id.item_state_metal_lump_product).performClick()
        assertEquals(View.GONE, deal.requireView().findViewById<View>(R.id.state_mini_chart_layout).visibility)
        // Nothing may have been started by the product tap.
        assertNull(shadowOf(deal.requireActivity()).peekNextStartedActivity())

        row.findViewById<View>(R.id.item_state_chart).performClick()
        val chart = shadowOf(deal.requireActivity()).nextStartedActivity
        assertEquals(ChartActivity::class.java.name, chart.component!!.className)
        assertEquals("XAGUSD", chart.getStringExtra("CHART_PRODUCT_CODE"))
    }
}
