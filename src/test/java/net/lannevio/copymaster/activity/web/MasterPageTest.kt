/*
 * Opens the master page for master 1002 from a bare Activity, with account 81000011 logged in, and
 * taps the view with the top bar's close id, which serves as the chat button here. It then waits
 * for the ChatActivity intent. It checks against ChatRoutes that the account has joined the group
 * owned by 1002, and that the intent names that group.
 */
package net.lannevio.copymaster.activity.web

import android.app.Activity
import android.content.Intent
import android.view.View
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.group_news.group.ChatActivity
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.rest.ChatRoutes

/** A master's page as the home tab's master card opens it: the chat button joins the master's group and opens its chat. */
@RunWith(RobolectricTestRunner::class)
class MasterPageTest {
    @Test
    fun theChatButtonJoinsTheMastersGroup() {
        QuotesKit.start()
        QuotesKit.login("81000011")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebVideoActivity.start(host, "1002")
        val page = AppDriver.open(shadowOf(host).nextStartedActivity)
        page.findViewById<View>(R.id.top_bar_close).performClick()
        var next: Intent? = null
        // Joining happens asynchronously, so nextStartedActivity is read inside the poll. Each
        // read consumes the intent, which is why the result is kept in next.
        assertTrue(AppDriver.idleUntil { next = shadowOf(page).nextStartedActivity; next != null })
        assertEquals(ChatActivity::class.java.name, next!!.component!!.className)
        val group = ChatRoutes.groups.first { it.owner == "1002" }
        // The group is found by its owner, so the test does not depend on which id ChatRoutes gave
        // it.
        assertEquals(group.id, next!!.getStringExtra("groupId"))
        assertTrue("81000011" in group.members)
    }
}
