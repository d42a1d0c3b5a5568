package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderInfo

/**
 * onTraderUnavailable is the path used when no trader info can be shown.
 */
interface TraderInfoView : LoadFailed {
    fun showTraderInfo(info: TraderInfo)

    fun onTraderUnavailable()

}
