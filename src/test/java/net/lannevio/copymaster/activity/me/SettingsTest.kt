/*
 * Opens SettingsActivity for a MeKit login. The first test clicks about and privacy in turn. Each
 * must start a page whose title, url and lang extras are the server's title, the Constants URL and
 * the current language code. The second test logs out, and the screen must close with App's
 * loginParam and i.g.a.g.a.user() both null.
 */
package net.lannevio.copymaster.activity.me

import android.content.Intent
import android.view.View
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.Constants
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings: the about and privacy pages under the titles the server gives; log out. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theAboutAndPrivacyPagesOpenUnderTheServersTitles() {
        MeKit.login()
        val screen = AppDriver.open(Intent(app, SettingsActivity::class.java))
        for ((entry, title, url) in listOf(
            Triple(R.id.settings_about, "About us", Constants.getAgreementRegister()),
            Triple(R.id.settings_privacy, "Privacy policy", Constants.getPrivacyPageUrl()),
        )) {
            screen.findViewById<View>(entry).performClick()
            // The page is waited for before it is taken, and taking it with nextStartedActivity
            // removes it from the queue, so the next entry's check sees only its own page.
            assertTrue(AppDriver.idleUntil { shadowOf(screen).peekNextStartedActivity() != null })
            val page = shadowOf(screen).nextStartedActivity
            assertEquals(listOf(title, url, LanguageUtil.getLanguageCode()),
                listOf(page.getStringExtra("title"), page.getStringExtra("url"), page.getStringExtra("lang")))
        }
    }

    @Test
    fun loggingOutForgetsTheAccountAndClosesSettings() {
        val login = MeKit.login()
        // i.g.a.g.a.a is called with "u" plus the account id before the screen opens. The logout
        // is then checked against i.g.a.g.a.user().
        i.g.a.g.a.a(app, "u" + login.accountId, null)
        val screen = AppDriver.open(Intent(app, SettingsActivity::class.java))
        screen.findViewById<View>(R.id.settings_logout).performClick()
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        assertNull(App.getInstance().loginParam)
        assertNull(i.g.a.g.a.user())
    }
}
