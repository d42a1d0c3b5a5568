/*
 * Backs a follow-settings screen. Four stepper methods turn a field's current text into its next
 * value and push it to the FollowSettingsView in `value`, while two requests read and write a
 * follower's settings through TraderApi. The steppers do only local arithmetic, formatted with
 * Locale.US so the decimal separator is a dot, and an empty field resets to a default instead of
 * stepping. The network methods return silently when App's loginParam is null. Otherwise they send
 * its accessToken and accountId with the trader aid, and report failure as -1 for a transport
 * error or as 1 with the server message.
 */
package net.lannevio.copymaster.presenter.follower

import android.text.TextUtils
import java.util.Locale
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.FollowSettingsView
import net.lannevio.copymaster.bean.FollowSettings
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.ListedItem
import net.lannevio.copymaster.bean.TraderIFollow
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.b
import t.m

class FollowSettingsPresenter(view: FollowSettingsView) : BasePresenter<FollowSettingsView>() {
    /**
     * Reset value for empty input in changeCapital, changeFixed and changeRate.
     */
    private val defaultVolume = "0.1"

    private val service by lazy {
        App.getInstance().retrofit.create(TraderApi::class.java)
    }

    init {
        onResult(view)
    }

    /**
     * Steps by 0.1 within 0.1..5, but each bound is tested against the current value. So "4.95"
     * plus gives "5.05" while "5" plus gives "5.00", and "0.15" minus gives "0.05". Text that is
     * not a number makes toFloat throw NumberFormatException.
     */
    fun changeCapital(sizeStr: String?, isAdd:Boolean=false) {
        if (TextUtils.isEmpty(sizeStr)) {
            value?.showFollowError(defaultVolume)
        } else {
            val size = sizeStr!!.toFloat()
            if (isAdd) {
                value?.showFollowError(String.format(Locale.US, "%.2f", if (size >= 5f) 5f else size + 0.1f))
            } else {
                value?.showFollowError(String.format(Locale.US, "%.2f", if (size <= 0.1f) 0.1f else size - 0.1f))
            }
        }
    }

    /**
     * Unlike changeCapital, increasing has no upper bound. Decreasing floors at 0.01 through
     * maxOf: "0.05" minus gives max(0.01, -0.05) = "0.01", and "0.50" minus gives "0.40".
     */
    fun changeFixed(sizeStr: String?, isAdd:Boolean=false) {
        if (TextUtils.isEmpty(sizeStr)) {
            value?.showCloseMessage(defaultVolume)
        } else {
            val size = sizeStr!!.toFloat()
            if (isAdd) {
                value?.showCloseMessage(String.format(Locale.US, "%.2f", size + 0.1f))
            } else {
                value?.showCloseMessage(String.format(Locale.US, "%.2f", if (size <= 0.01f) 0.01f else maxOf(0.01f, size - 0.1f)))
            }
        }
    }

    /**
     * Integer step of 1 within 0..1000, with "1" when the field is empty. sizeStr is non-empty
     * here, so the `?: 0` never applies, and text such as "1.5" makes toInt throw.
     */
    fun changeMaxPosition(sizeStr:String?, isAdd: Boolean=false) {
        if (TextUtils.isEmpty(sizeStr)) {
            value?.showStopFollowing("1")
        } else {
            val size = sizeStr?.toInt() ?: 0
            if (isAdd) {
                value?.showStopFollowing((if (size >= 1000) 1000 else size + 1).toString())
            } else {
                value?.showStopFollowing((if (size <= 0) 0 else size - 1).toString())
            }
        }
    }

    /**
     * Same 0.1 step and 0.1..5 bounds as changeCapital, but the result goes to showSaveStatus.
     */
    fun changeRate(sizeStr: String?, isAdd: Boolean=false) {
        if (TextUtils.isEmpty(sizeStr)) {
            value?.showSaveStatus(defaultVolume)
        } else {
            val size = sizeStr!!.toFloat()
            if (isAdd) {
                value?.showSaveStatus(String.format(Locale.US, "%.2f", if (size >= 5f) 5f else size + 0.1f))
            } else {
                value?.showSaveStatus(String.format(Locale.US, "%.2f", if (size <= 0.1f) 0.1f else size - 0.1f))
            }
        }
    }

    /**
     * Each Int setting is sent through toString, in the API's argument order after token, aid and
     * account id. The String sizes pass through without formatting.
     */
    fun submitUpdate(
        aid: String, follow: Int, reFollow: Int,
        followMode: Int, followSize: String, risk: Int, riskSize: String,
        autoStop: Int, autoStopType: Int, autoStopSize: String, maxPosition: String
    ) {
        val param = App.getInstance().loginParam
        if (param != null) {
            service.updateFollowSettings(
                param.accessToken, aid, param.accountId,
                follow.toString(),
                reFollow.toString(), followMode.toString(), followSize, risk.toString(),
                riskSize, autoStop.toString(),
                autoStopType.toString(), autoStopSize, maxPosition
            ).a(object : ApiCallback<IResult<String>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(
                    call: b<IResult<String>>,
                    response: m<IResult<String>>
                ) {
                    if (response.e()) {
                        val body = response.a()
                        if (body != null) {
                            if (body.isSuccessful) {
                                // A successful update is reported through onFollowCancelled. A
                                // response where e() is false, or a null body, produces no view
                                // call.
                                value?.onFollowCancelled()
                            } else {
                                value?.onLoadFailed(1, body.message)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Makes no request and only forwards the listed trader's id and name to the view.
     */
    fun createNewSettings(listedItem: ListedItem) {
        value?.showFollowResult(listedItem.traderId, listedItem.name)
    }


    /**
     * Passes the same follower back with the fetched settings, so the view receives both in one
     * call.
     */
    fun updateSettings(follower: TraderIFollow) {
        val param = App.getInstance().loginParam
        if (param != null) {
            service.getFollowSettings(param.accessToken, follower.aid, param.accountId)
                .a(object : ApiCallback<IResult<FollowSettings>>() {
                    override fun onSuccess(
                        call: b<IResult<FollowSettings>>,
                        response: m<IResult<FollowSettings>>
                    ) {
                        if (response.e()) {
                            val body = response.a()
                            if (body != null) {
                                if (body.isSuccessful) {
                                    // Only a successful body reaches showFollowSettings. Otherwise
                                    // code 1 and the server message go to onLoadFailed.
                                    value?.showFollowSettings(follower, body.data)
                                } else {
                                    value?.onLoadFailed(1, body.message)
                                }
                            }
                        }
                    }

                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }
                })
        }
    }
}
