/*
 * showPositions and showNicknames forward their argument unchanged to onLoadData and
 * onUpdateTrader, the two members implementers supply.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.sqlite.Position

interface PositionView : LoadFailed {
    /**
     * Trader nicknames are keyed by String.
     */
    fun showNicknames(nicknames: HashMap<String,TraderNicknames>) = onUpdateTrader(nicknames)

    fun showPositions(positions: List<Position>) = onLoadData(positions)

    fun onLoadData(data: List<Position>)

    fun onUpdateTrader(hashMap: HashMap<String, TraderNicknames>)
}
