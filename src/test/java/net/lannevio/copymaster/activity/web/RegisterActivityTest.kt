/*
 * Checks which page RegisterActivity loads for each type passed to its launcher. Type 0 loads the
 * registration URL taken from the settings, with a language parameter. Type 1 loads an agreement
 * page from the app's assets and titles the bar with the agreement string. The loaded URL is read
 * from the WebView's Robolectric shadow, which records it without rendering.
 */
package net.lannevio.copymaster.activity.web

import android.app.Activity
import android.webkit.WebView
import net.lannevio.copymaster.AppDriver
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandIns

/** Registering a real account in the web view: the registration page of the settings, and the agreement shipped in assets. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    /**
     * Starts the activity the way the app does: through the launcher, from a host activity. It
     * then opens the intent that was recorded.
     */
    private fun open(type: Int): RegisterActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RegisterActivity.launcher.start(host, type)
        // The cast fails the test if the launcher started some other activity.
        return AppDriver.open(shadowOf(host).nextStartedActivity) as RegisterActivity
    }

    @Test
    fun theRegistrationPageOpensInTheAppsLanguage() {
        StandIns.start()
        val url = shadowOf(open(0).findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(StandIns.settings.getProperty("sessionKey") + "?lang=zh_SC", url)
    }

    @Test
    fun theAgreementComesFromTheAppsAssets() {
        val activity = open(1)
        val url = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("file:///android_asset/cn/RegisterAgreement.html", url)
        val page = activity.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        assertTrue(page.contains("<h2>"))
        assertEquals(activity.getString(R.string.agreement), activity.findViewById<android.widget.TextView>(R.id.top_bar_title).text)
    }
}
