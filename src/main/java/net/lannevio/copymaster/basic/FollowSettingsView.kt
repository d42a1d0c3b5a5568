package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.FollowSettings
import net.lannevio.copymaster.bean.TraderIFollow

/**
 * Follow settings screen; save, error, stop and close each report through their own message
 * callback.
 */
interface FollowSettingsView: LoadFailed {
    fun showFollowSettings(follow: TraderIFollow, setting: FollowSettings)

    fun showFollowError(message: String)

    /**
     * The setting argument here is a string, not a FollowSettings object.
     */
    fun showFollowResult(message: String, setting: String)

    fun showStopFollowing(message: String)

    fun showCloseMessage(message: String)

    fun onFollowCancelled()

    fun showSaveStatus(message: String)
}
