/*
 * On each showUserInfo call, tells the view one of two things, read from App's loginParam. Either
 * there is no login, or it gets the login's account, its numeric type, its trader type and its
 * expert flag.
 */
package net.lannevio.copymaster.presenter.home

import net.lannevio.copymaster.basic.MineView
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.presenter.BasePresenter

class MinePresenter(view: MineView) : BasePresenter<MineView>() {

    init {
        onResult(view)
    }

    fun showUserInfo() {
        val loginParam = App.getInstance().loginParam
        // A missing login still goes through onNotLogin, with no trader type and the anchor entry
        // turned off.
        if (loginParam == null) {
            value?.onNotLogin()
            value?.onAccountIsTrader(null)
            value?.onAccountIsAnchor(false)
        } else {
            // The login itself goes to the view first, before its type and flags.
            value?.onAccountLogin(loginParam)
            // toInt throws if type is not numeric text.
            value?.onAccountType(loginParam.type.toInt())
            value?.onAccountIsTrader(loginParam.traderType)
            value?.onAccountIsAnchor(loginParam.expert)
        }
    }
}
