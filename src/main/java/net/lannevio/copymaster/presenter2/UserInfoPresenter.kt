package net.lannevio.copymaster.presenter2

import net.lannevio.copymaster.basic.LoginView
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.presenter.BasePresenter

class UserInfoPresenter(view: LoginView) : BasePresenter<LoginView>() {

    init {
        onResult(view)
    }

    fun showUserInfo() {
        val loginParam = App.getInstance().loginParam
        // A missing login still goes through onLoginSuccess, with no message count and
        // remember-password turned off.
        if (loginParam == null) {
            value?.onLoginSuccess()
            value?.showMessageCount(null)
            value?.setRememberPassword(false)
        } else {
            value?.fillLoginForm(loginParam)
            // toInt throws if type is not numeric text.
            value?.showErrorCode(loginParam.type.toInt())
            value?.setRememberPassword(loginParam.traderType)
            value?.setExpert(loginParam.expert)
        }
    }
}
