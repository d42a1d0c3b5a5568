/*
 * Opens the contact screen, clicks its phone and mail lines and checks the intent each one starts:
 * a dial intent with a tel URI, and a mailto URI. nextStartedActivity takes each intent off
 * Robolectric's queue, so the second read gets the mail intent.
 */
package net.lannevio.copymaster.activity.me

import android.content.Intent
import android.view.View
import net.lannevio.copymaster.AppDriver
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Contact us (the Me tab's service entry): the phone and mail lines open the dialer and the mail app. */
@RunWith(RobolectricTestRunner::class)
class ContactTest {
    @Test
    fun theContactLinesOpenTheDialerAndTheMailApp() {
        val app = RuntimeEnvironment.getApplication()
        val screen = AppDriver.open(Intent(app, ContactWayActivity::class.java))
        screen.findViewById<View>(R.id.contact_phone).performClick()
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+15550100", dial.action to dial.dataString)
        screen.findViewById<View>(R.id.contact_mail).performClick()
        assertEquals("mailto:support@example.com", shadowOf(screen).nextStartedActivity.dataString)
    }
}
