/*
 * Opens two chart screens with the intents the chart screen would send, and checks what they show,
 * store and hand back. QuotesKit is started first, so the products and the indicator settings held
 * by ProductRepository are in place. The settings test saves a seek-bar change and reads it back
 * through ProductDao. The landscape test changes the picked period and reads the result intent
 * that the back button leaves.
 */
package net.lannevio.copymaster.activity.chart

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannevio.chart.library.TimeScale
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.boundRow
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.sqlite.ChartIndex
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The indicator settings screen and the landscape chart, opened with the intents the chart screen sends. */
@RunWith(RobolectricTestRunner::class)
class ChartScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = QuotesKit.start()

    @Test
    fun indicatorSettingsAreSavedForTheChart() {
        // as the chart screen's settings button sends it
        val chart = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChartIndexActivity.start(chart, "RSI")
        val screen = AppDriver.open(shadowOf(chart).nextStartedActivity)
        val group = screen.findViewById<RadioGroup>(R.id.aci_group)
        // The indicator named in the intent is the one checked in the radio group, and the list
        // below holds that indicator's three periods.
        assertEquals("RSI", group.findViewById<RadioButton>(group.checkedRadioButtonId).text)
        val list = screen.findViewById<RecyclerView>(R.id.aci_layout)
        assertEquals(listOf("RSI1", "RSI2", "RSI3"), list.items<ChartIndex>().map { it.type })

        // the first period moved to the seek bar's 5th step: minimum 2 + 5
        list.boundRow(0).findViewById<SeekBar>(R.id.item_ci_seek).progress = 5
        screen.findViewById<View>(R.id.aci_save).performClick()
        assertEquals(screen.getString(R.string.save_params_success), ShadowToast.getTextOfLatestToast())
        // The value is read back through ProductDao rather than from the screen, so this proves
        // the save reached storage. It is stored as a float.
        assertEquals(7f, ProductRepository.ProductDao.getChartIndexesByName("RSI")[0].index)
    }

    @Test
    fun theLandscapeChartShowsTheRefusalAndHandsBackWhatWasPicked() {
        val gold = ProductRepository.findBySymbol("XAUUSD")!!
        // The extras carry the product code, the period, the main and sub indicators, and the time
        // scale as its enum ordinal.
        val screen = AppDriver.open(Intent(app, FullChartActivity::class.java).apply {
            putExtra("CHART_FULL_METAL", gold.code)
            putExtra("CHART_FULL_TYPE", "D1")
            putExtra("CHART_FULL_INDEX", "MA")
            putExtra("CHART_FULL_SUBINDEX", "MACD")
            putExtra("CHART_FULL_SCALE", TimeScale.Daily.ordinal)
        })
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        assertEquals(gold.showName(), screen.findViewById<TextView>(R.id.top_bar_title).text)
        // the chart panel refuses this host package, and the screen says the chart did not load
        assertEquals(screen.getString(R.string.error_chart_load_01), ShadowToast.getTextOfLatestToast())

        val group = screen.findViewById<RadioGroup>(R.id.full_chart_group)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "H1" }.isChecked = true
        screen.findViewById<View>(R.id.top_bar_back).performClick()
        // Pressing back sets RESULT_OK with the picked period and both indicators, and then
        // finishes the screen.
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf("H1", "MA", "MACD"), listOf("CHART_FULL_TYPE", "CHART_FULL_INDEX", "CHART_FULL_SUBINDEX").map { result.getStringExtra(it) })
        assertTrue(screen.isFinishing)
    }
}
