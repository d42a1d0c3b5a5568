/*
 * Opens the language chooser through AppDriver and taps the traditional Chinese entry. It then
 * checks that the screen relaunches MainActivity, that LanguageUtil reports "tc", and that a
 * MainActivity opened from that same intent resolves R.string.settings to Chinese text.
 */
package net.lannevio.copymaster.activity.me

import android.content.Intent
import android.view.View
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.MainActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The language screen: the choice is kept and the main screen starts again in it. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Test
    fun traditionalChineseIsKeptAndTheMainScreenRestartsInIt() {
        val app = RuntimeEnvironment.getApplication()
        val screen = AppDriver.open(Intent(app, ChooseLanguageActivity::class.java))
        screen.findViewById<View>(R.id.choose_lang_tw).performClick()
        val main = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The flags are compared as one or-combined value, so the intent must carry exactly these
        // two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
        assertEquals("tc", LanguageUtil.getLanguageCode())
        assertEquals("設定", AppDriver.open(main).getString(R.string.settings))
    }
}
