package net.lannevio.copymaster

import android.widget.RadioGroup
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README: start command): the stand-in servers, then the launcher, which opens the main screen;
 * each tab in turn, its texts printed and its picture saved under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val main = AppDriver.start()
        val tabs = main.findViewById<RadioGroup>(R.id.main_tabs)
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).performClick()
            AppDriver.idleUntil(3000) { false }
            println("${main.javaClass.simpleName}, tab ${i + 1}: ${AppDriver.texts(main.window.decorView)}")
            println("  picture: ${AppDriver.shot(main, "tab${i + 1}")}")
        }
    }
}
