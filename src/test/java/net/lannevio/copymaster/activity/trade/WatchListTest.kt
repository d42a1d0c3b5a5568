/*
 * Checks that reordering products on the SelectMetalActivity list carries through the app. At
 * first the rows follow Market.instruments. A drag then moves one row, and the new order must show
 * in three places: the adapter, ProductRepository's stored products, and a DealFragment hosted
 * afterwards. The drag is replayed by calling the adapter's drag callbacks directly instead of
 * sending touch events.
 */
package net.lannevio.copymaster.activity.trade

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.adapter.SelectedMetalAdapter
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.MetalOffers
import net.lannevio.copymaster.deal.DealFragment
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.market.Market

/** The watch list: the products in the board's order, dragged into a new one, which is kept and which the board follows. */
@RunWith(RobolectricTestRunner::class)
class WatchListTest {

    @Before
    fun setUp() = QuotesKit.start()

    /** Moves the row at [from] to [to] as the list's touch helper does it during a drag. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        val adapter = list.adapter as SelectedMetalAdapter
        val held = list.findViewHolderForAdapterPosition(from)!!
        // Start, move and end are called in that order. The move hands the adapter the holder that
        // currently sits at [to].
        adapter.onItemDragStart(held)
        adapter.onItemDragMoving(held, list.findViewHolderForAdapterPosition(to)!!)
        // Called with an always-true condition, so its result is ignored. It is here only for its
        // idling between the move and the end.
        AppDriver.idleUntil { true }
        adapter.onItemDragEnd(held)
    }

    @Test
    fun aProductDraggedToTheTopStaysThereAndTheBoardFollows() {
        val screen = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), SelectMetalActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.select_metal)
        val codes = Market.instruments.map { it.code }
        assertEquals(codes, list.items<Product>().map { it.code })

        // Drags the third row to the top. With codes A, B, C, D… the list becomes C, A, B, D…,
        // which is what expected spells out.
        drag(list, 2, 0)
        val expected = listOf(codes[2], codes[0], codes[1]) + codes.drop(3)
        assertEquals(expected, list.items<Product>().map { it.code })
        // The new order must be stored, not only shown on screen.
        assertEquals(expected, ProductRepository.getProducts().map { it.code })

        // A DealFragment created after the drag has to read the order back, and its quote list
        // must follow it.
        val deal = QuotesKit.host(DealFragment())
        assertEquals(expected, deal.requireView().findViewById<RecyclerView>(R.id.state_recycler).items<MetalOffers>().map { it.symbol })
    }
}
