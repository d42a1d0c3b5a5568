/*
 * View contract that receives user info, which may be null, or a load failure.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.sqlite.UserInfo

interface UserInfoView : LoadFailed {
    fun showUserInfo(userInfo: UserInfo?)
}
