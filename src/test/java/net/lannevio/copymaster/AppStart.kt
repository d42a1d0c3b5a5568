/*
 * Runs the app from its launcher under Robolectric with native graphics and starts the trade
 * service the main screen asked for. It then clicks each tab of the main RadioGroup in turn, waits
 * three seconds, and prints the window's visible texts and the path of the saved picture.
 */
package net.lannevio.copymaster

import android.widget.RadioGroup
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README: start command): the stand-in servers, then the launcher, which opens the main screen;
 * each tab in turn, its texts printed and its picture saved under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val main = AppDriver.start()
        // the trade service the main screen starts (ProductService.startLogin) runs as the system would run it
        Robolectric.buildService(ProductService::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService).create().startCommand(0, 1)
        val tabs = main.findViewById<RadioGroup>(R.id.main_tabs)
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).performClick()
            // done always returns false, so this waits the full three seconds while the tab loads.
            AppDriver.idleUntil(3000) { false }
            println("${main.javaClass.simpleName}, tab ${i + 1}: ${AppDriver.texts(main.window.decorView)}")
            println("  picture: ${AppDriver.shot(main, "tab${i + 1}")}")
        }
    }
}
