/*
 * Drives LoginManager directly, with a callback that records every token it hands over: guest
 * tokens as they are, account tokens prefixed with account:. Before each test, StandIns starts and
 * WelcomeActivity is launched so the app's start runs, and the test waits until logEnabled is off.
 * One test checks that start() yields a guest token Sessions accepts. The other checks that a
 * refused refresh falls back to a guest token.
 */
package net.lannevio.copymaster.cache

import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.WelcomeActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.LoginParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandIns
import standin.rest.Sessions

/** The hub's token as ProductService gets it through LoginManager: a guest's, and the fallback when a refresh is refused. */
@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {
    private val tokens = mutableListOf<String>()
    private val manager = LoginManager(object : LoginManager.LoginCallback {
        override fun onTouristLogin(accessToken: String) { tokens += accessToken }
        // The prefix keeps account tokens apart, so the guest check on tokens[0] fails if an
        // account token came first.
        override fun onAccountLogin(token: String, type: Int) { tokens += "account:$token" }
    })

    /** The app's start: the launcher's push registration fails here (no push service), so no push token is sent. */
    @Before
    fun start() {
        StandIns.start()
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertTrue(AppDriver.idleUntil { !App.getInstance().logEnabled })
    }

    @Test
    fun aGuestGetsATokenTheServersAccept() {
        manager.start()
        assertTrue(AppDriver.idleUntil { tokens.isNotEmpty() })
        assertTrue(Sessions.isGuest(tokens[0]))
    }

    @Test
    fun aRefusedRefreshWithNoStoredLoginFallsBackToAGuestToken() {
        // an account type with no login kept on the device (other tests keep demo and real logins in the same database)
        App.getInstance().loginParam = LoginParam(accountId = "80000999", accessToken = "old", refreshToken = "unknown", type = "9")
        // The refresh token "unknown" is expected to be refused.
        manager.refreshToken()
        assertTrue(AppDriver.idleUntil { tokens.isNotEmpty() })
        assertTrue(Sessions.isGuest(tokens[0]))
        // The fallback gives the guest token to the callback but leaves loginParam's access token
        // as it was.
        assertEquals("old", App.getInstance().loginParam.accessToken)
    }
}
