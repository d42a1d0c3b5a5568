/*
 * Writes a cancelled order and a closed position under the same ticket 7 through one greenDAO dev
 * session. It then checks that each DAO counts one row and that loading key 7 from each DAO
 * returns its own symbol.
 */
package net.lannevio.copymaster.sqlite

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Cancelled orders and closed positions are stored apart, each DAO in its own table, under one ticket. */
@RunWith(RobolectricTestRunner::class)
class DaoSessionTest {
    @Test
    fun cancelledOrdersAndClosedPositionsKeepApart() {
        val session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "trade.db")
        session.cancelledOrderDao.insert(CancelledOrder().apply { ticket = 7; symbol = "XAUUSD" })
        session.closedPositionDao.insert(ClosedPosition().apply { ticket = 7L; symbol = "EURUSD" })

        assertEquals(1L, session.cancelledOrderDao.count())
        assertEquals(1L, session.closedPositionDao.count())
        // Clearing the session's identity caches makes the loads below read the tables instead of
        // returning the objects just inserted.
        session.clear()
        assertEquals("XAUUSD", session.cancelledOrderDao.load(7L).symbol)
        assertEquals("EURUSD", session.closedPositionDao.load(7L).symbol)
        session.database.close()
    }
}
