package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.LoginParam

/**
 * Login screen contract; it does not extend LoadFailed, so errors arrive only as codes through
 * showErrorCode.
 */
interface LoginView {
    /**
     * The count is nullable, so the view must handle an absent value.
     */
    fun showMessageCount(count: Int?)

    fun fillLoginForm(param: LoginParam)

    fun setRememberPassword(remember: Boolean)

    fun showErrorCode(error: Int)

    fun onLoginSuccess()
}
