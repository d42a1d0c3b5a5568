package net.lannevio.copymaster.basic

import net.lannevio.copymaster.sqlite.UserInfo

/**
 * The login page: a failed login (code -1: no service or no answer in time; 1: the server's refusal
 * with its message), and the stored login of its account type.
 */
interface LogInView {
    fun onLoadFailed(code: Int, msg: String? = null)
    fun onInitConfig(info: UserInfo?)
}
