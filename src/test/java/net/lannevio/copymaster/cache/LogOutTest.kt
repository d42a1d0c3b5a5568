/*
 * Logs an account in and trades, then calls ProductService.resetAndLogin as logging out does. It
 * checks that the app is logged out, that it reconnects as a guest (HubServer counts one more
 * guest connection than before), and that no account is held. The service is stopped at the end.
 */
package net.lannevio.copymaster.cache

import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.fragment.state.QuotesKit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.hub.HubServer

/** Logging out as the settings screen does (ProductService.resetAndLogin): the account's figures go, a guest's connection comes. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {
    @Test
    fun loggingOutGoesOnAsAGuest() {
        QuotesKit.start()
        App.getInstance().logEnabled = false // as the start's push registration leaves it here (no push service)
        val account = "86" + System.nanoTime() % 1000000
        QuotesKit.login(account)
        assertTrue(QuotesKit.trade())
        // The account must have arrived before logging out, so its later absence means something.
        assertTrue(AppDriver.idleUntil { DataCache.SessionHolder.account != null })
        // Guest connections already open are counted first, so only a new one makes the later
        // check pass.
        val guests = HubServer.connectionsOf(null)

        ProductService.resetAndLogin(App.getInstance())
        QuotesKit.deliver()
        assertFalse(App.getInstance().isLoggedIn)
        // Being connected is not enough. The connection must be a new guest one.
        assertTrue(AppDriver.idleUntil { ProductService.isConnected && HubServer.connectionsOf(null) > guests })
        assertNull(DataCache.SessionHolder.account)
        ProductService.stopService(App.getInstance()) // no connection left to the next test
        QuotesKit.deliver()
    }
}
