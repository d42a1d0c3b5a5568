/*
 * Callbacks that deliver trader nicknames keyed by string, and a list of closed positions, to a
 * screen.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.sqlite.ClosedPosition

interface TraderDataView : LoadFailed {

    fun showTraderNicknames(nicknames: HashMap<String, TraderNicknames>)

    fun showClosedPositions(closedPositions: List<ClosedPosition>)
}
