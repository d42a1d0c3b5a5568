/*
 * Opens the contract page for gold and checks the label and value of its rule rows, as served over
 * REST once QuotesKit has started. The list fills asynchronously, so the test waits until all
 * fifteen rows are in before it reads any of them.
 */
package net.lannevio.copymaster.activity.chart

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The contract page of a product: the REST stand-in's rules, one labelled row each. */
@RunWith(RobolectricTestRunner::class)
class ContractRulesTest {

    @Before
    fun setUp() = QuotesKit.start()

    @Test
    fun theContractPageShowsTheServersRulesForTheProduct() {
        val app = RuntimeEnvironment.getApplication()
        val gold = ProductRepository.getProduct("XAUUSD")
        val screen = AppDriver.open(Intent(app, PactActivity::class.java).putExtra("PACT_METAL", gold))
        val list = screen.findViewById<RecyclerView>(R.id.pact_recycler)
        assertTrue(AppDriver.idleUntil { (list.adapter?.itemCount ?: 0) == 15 })
        AppDriver.idleUntil { list.childCount > 0 }
        // RecyclerView binds only the rows in view, so each row is scrolled to and its holder
        // awaited before its texts are read.
        val rows = (0 until list.adapter!!.itemCount).map { i ->
            list.scrollToPosition(i)
            AppDriver.idleUntil { list.findViewHolderForAdapterPosition(i) != null }
            AppDriver.texts(list.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        // Each row's texts are exactly two, the localized label first and the value as shown after
        // it.
        assertEquals(listOf(app.getString(R.string.contract_tips1), "Gold"), rows[0])
        assertEquals(listOf(app.getString(R.string.contract_tips2), "100 oz"), rows[1])
        assertEquals(listOf(app.getString(R.string.contract_tips4), "2"), rows[3])
        assertEquals(listOf(app.getString(R.string.contract_tips5), "35"), rows[4])
        assertEquals(listOf(app.getString(R.string.contract_tips11), "-6.52/2.18"), rows[10])
    }
}
