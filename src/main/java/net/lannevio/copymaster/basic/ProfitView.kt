/*
 * The profit page's contract: closed positions arrive through onLoadData, then the nicknames map
 * through onUpdateTrader; failures arrive through LoadFailed.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.sqlite.ClosedPosition

/**
 * The trade tab's profit page: the session's closed positions, then the nicknames of the traders
 * that copied ones follow.
 */
interface ProfitView : LoadFailed {
    fun onLoadData(data: List<ClosedPosition>)

    fun onUpdateTrader(hashMap: HashMap<String, TraderNicknames>)
}
