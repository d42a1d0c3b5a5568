/*
 * Tests ProductService's SignalR connection against HubServer after QuotesKit.start. A guest with
 * no loginParam still gets price ticks but no account. When the server drops a logged-in
 * connection, reconnect brings it back as exactly one connection for that account.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.fragment.state.QuotesKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.hub.HubServer

/** The SignalR connection of ProductService: as a guest, and again after the server dropped it. */
@RunWith(RobolectricTestRunner::class)
class ProductServiceTest {

    @Before
    fun setUp() = QuotesKit.start()

    @Test
    fun aGuestGetsPricesButNoAccount() {
        App.getInstance().loginParam = null
        App.getInstance().setServerUrl("push-token") // as the start's push registration (PushyRegistrationTask) does
        assertTrue(QuotesKit.trade())
        assertTrue(AppDriver.idleUntil { DataCache.priceTicks.isNotEmpty() })
        // HubServer counts guests under a null account. At least one must be connected.
        assertTrue(HubServer.connectionsOf(null) >= 1)
        assertNull(DataCache.SessionHolder.account)
    }

    @Test
    fun aDroppedConnectionIsOpenedAgainOnReconnect() {
        val account = "85" + System.nanoTime() % 1000000
        QuotesKit.login(account)
        assertTrue(QuotesKit.trade())
        HubServer.dropAll()
        // The drop must be noticed by ProductService before reconnect is called.
        assertTrue(AppDriver.idleUntil { !ProductService.isConnected })
        ProductService.reconnect(App.getInstance())
        QuotesKit.deliver()
        assertTrue(AppDriver.idleUntil { ProductService.isConnected })
        // Exactly one: the reconnect must not leave a second connection for the account.
        assertEquals(1, HubServer.connectionsOf(account))
    }
}
