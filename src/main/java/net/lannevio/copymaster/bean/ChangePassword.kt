package net.lannevio.copymaster.bean

/**
 * A request to change the trade account's password.
 */
class ChangePassword(val login: Long, val oldPassword: String, val newPassword: String)
