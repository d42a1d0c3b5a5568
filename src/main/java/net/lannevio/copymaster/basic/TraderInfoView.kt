package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderInfo

/** The screen (TraderActivity) names this view TraderView. */
typealias TraderView = TraderInfoView

/**
 * onTraderUnavailable is the path used when no trader info can be shown.
 * The screen takes the two as onLoadTraderInfoSuccess and onUserIsNotLogin.
 */
interface TraderInfoView : LoadFailed {
    fun showTraderInfo(info: TraderInfo) = onLoadTraderInfoSuccess(info)

    fun onTraderUnavailable() = onUserIsNotLogin()

    fun onLoadTraderInfoSuccess(trader: TraderInfo)

    fun onUserIsNotLogin()
}
