/*
 * Seeds two secretary notices through MeRoutes for a MeKit login, then opens NotifyManageActivity.
 * It follows the list through three states: both notices newest first, only the type-1 notice
 * after the pnt_type1 filter, and empty after clearing. The list must stay empty when the filter
 * goes back to all.
 */
package net.lannevio.copymaster.activity.me

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.bean.SecretaryMessage
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.rest.MeRoutes

/** The secretary's notifications (the Me tab's notice entry): listed newest first, filtered by type, cleared. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @Test
    fun notificationsAreListedFilteredAndCleared() {
        val app = RuntimeEnvironment.getApplication()
        val login = MeKit.login(uid = "60000011")
        // Type 1 is sent before type 2, so newest first puts "Order filled" ahead of "Profile".
        MeRoutes.notify(login.accountId, 1, "Profile", "Your nickname is now Ann.")
        MeRoutes.notify(login.accountId, 2, "Order filled", "Bought 0.1 XAUUSD.")
        val screen = AppDriver.open(Intent(app, NotifyManageActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        // Reads the adapter's data afresh on each call, so every poll sees the list as it is now.
        fun titles() = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<SecretaryMessage, *>).data.map { it.msgTitle }
        assertTrue(AppDriver.idleUntil { titles() == listOf("Order filled", "Profile") })

        screen.findViewById<View>(R.id.top_bar_filter).performClick()
        // The filter button opens a popup window, and its choices are found in the application's
        // latest popup content view.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.pnt_type1).performClick()
        assertTrue(AppDriver.idleUntil { titles() == listOf("Profile") })

        screen.findViewById<View>(R.id.top_bar_clear).performClick()
        assertTrue(AppDriver.idleUntil { titles().isEmpty() })
        screen.findViewById<View>(R.id.top_bar_filter).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.pnt_all).performClick()
        // Idles a full second on a condition that never holds, giving any reload started by
        // pnt_all time to land. Only then is the list checked, and even the all filter must bring
        // nothing back after a clear.
        AppDriver.idleUntil(1000) { false }
        assertEquals(emptyList<String>(), titles())
    }
}
