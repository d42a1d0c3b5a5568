package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.sqlite.Position

/**
 * Nicknames are keyed by string for lookup while showing positions.
 */
interface PositionView : LoadFailed {
    fun showNicknames(nicknames: HashMap<String,TraderNicknames>)

    fun showPositions(positions: List<Position>)
}
