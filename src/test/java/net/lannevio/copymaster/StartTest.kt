/*
 * Drives a cold start through AppDriver and checks two results: the activity it lands on is named
 * MainActivity, and the product repository is no longer empty.
 */
package net.lannevio.copymaster

import net.lannevio.copymaster.basic.ProductRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the launcher loads the product list from the server, stores it, and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun theLauncherStoresTheProductsAndOpensTheMainScreen() {
        // AppDriver.start returns the activity the start ends on, so the name check depends on the
        // launcher having already moved on to the main screen.
        val main = AppDriver.start()
        assertEquals("MainActivity", main.javaClass.simpleName)
        assertTrue(ProductRepository.getProducts().isNotEmpty())
    }
}
