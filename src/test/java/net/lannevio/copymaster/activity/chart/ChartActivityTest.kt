/*
 * Opens the chart screen of XAUUSD the way the quote board does, and follows each button to the
 * intent it starts. A second test feeds a landscape result back to the screen and checks that it
 * takes over the period and indicators. QuotesKit.start runs before each test.
 */
package net.lannevio.copymaster.activity.chart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The full chart of a product, opened as the quote board's chart button opens it: the chart panel
 * refuses this host package (the screen says the chart did not load), the rest works: the zoom to
 * the landscape chart, the indicator settings, and buy leading to the order screen once logged in.
 */
@RunWith(RobolectricTestRunner::class)
class ChartActivityTest {

    @Before
    fun setUp() = QuotesKit.start()

    private fun openGold(): Activity {
        // A bare activity takes the quote board's place. ChartActivity.start launches from it, and
        // the intent it recorded is then opened.
        val board = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChartActivity.start(board, "XAUUSD")
        return AppDriver.open(shadowOf(board).nextStartedActivity)
    }

    @Test
    fun theChartScreenOfAProduct() {
        val screen = openGold()
        // The title is the product's showName from the repository, so the repository must already
        // hold XAUUSD.
        assertEquals(ProductRepository.findBySymbol("XAUUSD")!!.showName(), screen.findViewById<TextView>(R.id.top_bar_title).text)
        assertEquals(screen.getString(R.string.error_chart_load_01), ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.Zoom).performClick()
        val full = shadowOf(screen).nextStartedActivity
        assertEquals(FullChartActivity::class.java.name, full.component!!.className)
        // The landscape chart receives the symbol, the D1 period and the MA and MACD indicators as
        // extras.
        assertEquals(listOf("XAUUSD", "D1", "MA", "MACD"),
            listOf("CHART_FULL_METAL", "CHART_FULL_TYPE", "CHART_FULL_INDEX", "CHART_FULL_SUBINDEX").map { full.getStringExtra(it) })

        screen.findViewById<View>(R.id.MinorSettings).performClick()
        // The settings button passes the current minor indicator, MACD, by name.
        assertEquals("MACD", shadowOf(screen).nextStartedActivity.getStringExtra("CHART_INDEX_NAME"))

        // a guest is asked to log in; a logged-in user goes on to the order screen
        screen.findViewById<View>(R.id.lme_btm_buy).performClick()
        // A guest's buy click shows a dialog. After QuotesKit.login, the same click starts
        // BourseActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        QuotesKit.login()
        screen.findViewById<View>(R.id.lme_btm_buy).performClick()
        assertEquals(BourseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPeriodPickedInTheLandscapeChartStaysOnTheMoreButton() {
        val screen = openGold()
        screen.findViewById<View>(R.id.Zoom).performClick()
        val back = Intent().putExtra("CHART_FULL_TYPE", "H4").putExtra("CHART_FULL_INDEX", "BOLL").putExtra("CHART_FULL_SUBINDEX", "RSI")
        // Delivers the landscape screen's result as if it had finished with OK, carrying H4, BOLL
        // and RSI.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, back)
        val more = screen.findViewById<RadioButton>(R.id.lme_mid_more)
        // The returned period is written on the more button, which is then checked. The major
        // indicator label shows BOLL.
        assertEquals("H4", more.text)
        assertTrue(more.isChecked)
        assertEquals("BOLL", screen.findViewById<TextView>(R.id.MajorIndicators).text)
    }
}
