package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.FollowSettings
import net.lannevio.copymaster.bean.TraderIFollow

/**
 * Follow settings screen; save, error, stop and close each report through their own message
 * callback.
 * The presenter tells the screen (FollowSettingsActivity) the settings loaded, the
 * new follow's trader, the three steppers' values (capital, fixed lots, rate, max positions) and
 * the settings saved.
 */
interface FollowSettingsView: LoadFailed {
    fun showFollowSettings(follow: TraderIFollow, setting: FollowSettings) = onUpdateSettingsInit(follow, setting)

    fun showFollowError(message: String) = onChangeCapital(message)

    /**
     * The setting argument here is a string, not a FollowSettings object.
     */
    fun showFollowResult(message: String, setting: String) = onCreateNewSettings(message, setting)

    fun showStopFollowing(message: String) = onChangeMaxPosition(message)

    fun showCloseMessage(message: String) = onChangeFixed(message)

    fun onFollowCancelled() = onUpdateFollowSetting()

    fun showSaveStatus(message: String) = onChangeRate(message)

    fun onUpdateSettingsInit(follower: TraderIFollow, followSettings: FollowSettings)
    fun onCreateNewSettings(traderId: String, name: String)
    fun onChangeCapital(capitalSize: String)
    fun onChangeFixed(size: String)
    fun onChangeRate(rateSize: String)
    fun onChangeMaxPosition(maxSize: String)
    fun onUpdateFollowSetting()
}
