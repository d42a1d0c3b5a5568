/*
 * Obtains an access token and hands it to a TokenCallback, from the current login, a tourist-token
 * request, a re-login with stored credentials or a refresh-token call. startConnection either
 * reports the logged-in token at once or starts the tourist-token path. refreshToken and the login
 * callback fall back to loginAgain. Failed requests are retried from GlobalScope coroutines after
 * a delay. Once a retry counter reaches its limit, an EventBus MessageEvent with code 164 is
 * posted. All paths read and write shared App state, chiefly loginParam and pushToken.
 */
package net.lannevio.copymaster.cache

import java.net.UnknownHostException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.lannevio.copymaster.api.AccountApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.jni.JNIUtils
import net.lannevio.copymaster.sqlite.UserInfo
import net.lannevio.copymaster.util2.HashUtils
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.copymaster.util2.RsaUtils

import org.greenrobot.eventbus.EventBus

import t.Call
import t.Callback
import t.Response

/**
 * Tourist tokens go to onToken, while logins and refreshes go to onTokenWithType together with the
 * account type.
 */
class TokenManager(private val callback: TokenCallback) {

    private val service by lazy { App.getInstance().retrofit.create(AccountApi::class.java) }

    /**
     * Set to true only when startConnection reports an existing login token. While it is true,
     * tryLoginWithToken returns at once, so no tourist token is requested over a real login.
     */
    private var connecting = false

    interface TokenCallback {
        fun onToken(token: String)
        fun onTokenWithType(token: String, type: Int)
    }

    // 开始连接
    fun startConnection() {
        if (App.getInstance().isLoggedIn()) {
            connecting = true
            callback.onTokenWithType(App.getInstance().loginParam.accessToken, App.getInstance().loginParam.type.toInt())
        } else {
            connecting = false
            tryLoginWithToken()
        }
    }

    /**
     * 游客登录
     * int index 当前重试次数
     * */
    fun tryLoginWithToken(index: Int = 0) {
        if (connecting) return
        if (App.getInstance().featureFlagA7) return

        if (App.getInstance().pushToken == null && App.getInstance().logEnabled) {// 还没有推送 token，稍后重试
            // The counter passed here is 0, so each poll calls tryLoginWithToken(1). Waiting for
            // the push token therefore repeats every 200 ms without moving toward the retry limit.
            delayRequestToken(0, 200)
        } else if (App.getInstance().logEnabled && App.getInstance().pushToken != null) {// 携带推送 token 获取游客 token
            val pushToken = App.getInstance().pushToken
            service.getTouristTokenByPushToken(pushToken, LanguageUtil.getLanguageIndex()).enqueue(object : ApiCallback<IResult<LoginParam>>() {
                override fun onSuccess(call: Call<IResult<LoginParam>>, response: Response<IResult<LoginParam>>) {
                    if (response.isSuccessful && response.body()?.isSuccessful == true) {// 游客模式获取token
                        // The isSuccessful check on body() already proves the body is not null, so
                        // the non-null assertion holds here.
                        callback.onToken(response.body()!!.data.accessToken)
                    } else {
                        delayRequestToken(index)
                    }
                }

                override fun onError() {
                    delayRequestToken(index)
                }
            })
        } else {
            service.getTouristToken().enqueue(object : ApiCallback<IResult<LoginParam>>() {
                override fun onSuccess(call: Call<IResult<LoginParam>>, response: Response<IResult<LoginParam>>) {
                    if (response.isSuccessful && response.body()?.isSuccessful == true) {// 游客模式获取token
                        callback.onToken(response.body()!!.data.accessToken)
                    } else {
                        delayRequestToken(index)
                    }
                }

                override fun onError() {
                    delayRequestToken(index)
                }
            })
        }
    }

    // 重新登陆
    fun loginAgain(userInfo: LoginParam, loginCount: Int = 0) {
        // With a limit of 2, calls with counts 0, 1 and 2 each attempt a login. A count of 3 posts
        // event 164 and stops.
        if (loginCount > maxDelayConnectSize) {// 超过重试次数之后弹出SessionId失效之后再重新登陆
            EventBus.getDefault().post(MessageEvent(164, ""))
            return
        }

        // If no stored user matches the type, this falls back to the tourist path, which still
        // honours the connecting and feature-flag guards.
        val loginUser = ProductRepository.ProductDao.findUserByType(userInfo.type) // 用户已经登录，则自动登录
        if (loginUser == null) {
            tryLoginWithToken()
        } else {
            // The timestamp is in seconds. It goes into the hash and is also sent as
            // timestamp_now, so both values describe the same instant.
            val stamp = (System.currentTimeMillis() / 1000)
            val s = loginUser.uid + loginUser.type + loginUser.pwd + stamp + JNIUtils.getKey()
            val oncestr = HashUtils.hash(s)

            val params = hashMapOf<String,String>()
            params["oncestr"] = oncestr
            params["timestamp_now"] = stamp.toString()

            // Only the password is RSA-encrypted. Each retry builds a new LoginCallback carrying
            // the current count.
            service.login(params,
                    loginUser.uid,
                    RsaUtils.encryptWithPublicKey(loginUser.pwd),
                    loginUser.type.toString(),
                    App.getInstance().pushToken)
                .enqueue(LoginCallback(userInfo, loginCount, loginUser))
        }
    }

    inner class LoginCallback(private val userInfo: LoginParam, private val loginCount: Int, private val info: UserInfo) : Callback<IResult<LoginParam>> {

        override fun onFailure(call: Call<IResult<LoginParam>>, t: Throwable) {
            if (t is UnknownHostException) {// 避免循环重复登陆
                // Adding 2 means that from count 0 one more attempt runs at count 2, and the next
                // failure reaches 4 and stops.
                loginAgain(userInfo, loginCount + 2)
            } else {
                // Other failures wait 15 seconds in a coroutine before retrying with the count
                // increased by one.
                GlobalScope.launch {
                    Logger2.error("[log-loginAgain] 连接服务器失败,等待15秒后重新登陆")
                    delay(15000L)
                    loginAgain(userInfo, loginCount + 1)
                }
            }
        }

        override fun onResponse(call: Call<IResult<LoginParam>>, response: Response<IResult<LoginParam>>) {
            if (response.isSuccessful && response.body()?.isSuccessful == true) {
                // A successful reply with an empty access token counts as a failed attempt and
                // uses up one retry.
                if (response.body()!!.data.accessToken.isEmpty()) {
                    loginAgain(userInfo, loginCount + 1)
                } else {
                    App.getInstance().loginParam = response.body()!!.data
                    // The type reported is the stored user's type, not a value taken from the
                    // response.
                    this@TokenManager.callback.onTokenWithType(response.body()!!.data.accessToken, info.type)
                }
            } else {
                loginAgain(userInfo, loginCount + 1)
            }
        }
    }

    /**
     * 登陆的服务器地址重连, reconnectCounter ++
     * 每十五秒重连一次
     *
     * @time time 延时时间
     * */
    // 最大重连次数 3次
    private val maxDelayConnectSize = 2

    private  fun delayRequestToken(reconnectCounter : Int, time: Long = 15000L) {
        // The event is posted here, but the scheduled retry below still runs in every case, each
        // time with the counter increased by one.
        if (reconnectCounter >= maxDelayConnectSize) {// 超过重试次数之后弹出SessionId失效之后再重新登陆
            EventBus.getDefault().post(MessageEvent(164, ""))
        }

        GlobalScope.launch {
            Logger2.debug("[log-token-manager] 延时重连")
            delay(time)
            tryLoginWithToken(reconnectCounter + 1)
        }
    }

    fun refreshToken() {
        // This snapshot is the object later passed to loginAgain. A successful refresh writes only
        // the refresh and access tokens onto App's current loginParam.
        val loginParam = App.getInstance().loginParam
        Logger2.info("[log-token] 刷新 token")
        service.refreshToken(loginParam.refreshToken, loginParam.accountId).enqueue(object : ApiCallback<IResult<LoginParam>>() {

            override fun onError() {
                // Any failure, whether a network error, a rejected reply or an empty token, starts
                // loginAgain from count 0.
                loginAgain(loginParam)
            }

            override fun onSuccess(call: Call<IResult<LoginParam>>, response: Response<IResult<LoginParam>>) {
                if (response.isSuccessful && response.body()?.isSuccessful == true) {
                    if (response.body()!!.data.accessToken.isEmpty()) {
                        Logger2.error("[log] user token is null.")
                        loginAgain(loginParam)
                        return
                    }
                    App.getInstance().loginParam.refreshToken = response.body()!!.data.refreshToken
                    App.getInstance().loginParam.accessToken = response.body()!!.data.accessToken
                    callback.onTokenWithType(response.body()!!.data.accessToken, loginParam.type.toInt())
                } else {
                    loginAgain(loginParam)
                }
            }
        })
    }
}
