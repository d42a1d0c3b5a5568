/*
 * showTraderInfo forwards to onLoadTraderInfoSuccess; TraderView is an alias of this interface.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderInfo

typealias TraderView = TraderInfoView

interface TraderInfoView : LoadFailed {
    fun showTraderInfo(info: TraderInfo) = onLoadTraderInfoSuccess(info)

    /**
     * An unavailable trader is reported through the not-logged-in callback.
     */
    fun onTraderUnavailable() = onUserIsNotLogin()

    fun onLoadTraderInfoSuccess(trader: TraderInfo)

    fun onUserIsNotLogin()
}
