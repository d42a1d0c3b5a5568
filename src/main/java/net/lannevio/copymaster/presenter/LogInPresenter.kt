/*
 * Runs login for a LogInView, which the constructor stores in the base holder so that async
 * callbacks can reach it through getValue. When featureFlagA7 is set, login hands the credentials
 * to a TradeMessageSender; otherwise it calls login2. login2 signs an HTTP request with a hash of
 * name, type, password, current seconds and a JNI key, and sends the password RSA-encrypted. On
 * success it saves the login, replaces App's loginParam, starts ProductService and arms a
 * 15-second failure timer that clearTimer can cancel. loginGateway takes the same path with a
 * display name.
 */
package net.lannevio.copymaster.presenter

import android.content.Context
import android.text.TextUtils

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.api.AccountApi
import net.lannevio.copymaster.core.state.StartupGate
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.LogInView
import net.lannevio.copymaster.basic.ProductDao
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.jni.JNIUtils
import net.lannevio.copymaster.util2.HashUtils
import net.lannevio.copymaster.util2.RsaUtils

import org.greenrobot.eventbus.EventBus

import t.Call
import t.Response

class LogInPresenter(view: LogInView) : BasePresenter<LogInView>() {
    /**
     * Built from the app's shared Retrofit instance; every login request in this class goes
     * through it.
     */
    private val service: AccountApi = App.getInstance().retrofit.create(AccountApi::class.java)
    /**
     * The login params that were active before a successful login replaced them. While this is
     * non-null, isReconnect is true and reconnectService can restore it; clearTimer sets it back
     * to null.
     */
    private var originalAccount: LoginParam? = null
    /**
     * The most recently scheduled timeout task; clearTimer cancels it.
     */
    private var timerTask: TimerTask? = null
    /**
     * One Timer is shared by every timeout, and its tasks run on the Timer's own background
     * thread, not the main thread.
     */
    private val timer = Timer()

    val isReconnect: Boolean
        get() = originalAccount != null

    init {
        // Registers the constructor's view so that the callbacks below can reach it through
        // getValue.
        onResult(view)
    }

    /**
     * Cancelling the task here stops the delayed onLoadFailed(-1) from reaching the view.
     */
    fun clearTimer() {
        originalAccount = null
        timerTask?.cancel()
        timerTask = null
    }

    fun login2(context: Context, type: Int, name: String, pwd: String, isCheck: Boolean=false) {
        // This is seconds, not milliseconds, and the same reading goes into both the hash and
        // timestamp_now, so the two always match.
        val currentMilli = System.currentTimeMillis() / 1000
        // Example: type 2, name "abc", password "p" and second 100 hash the string "abc2p100"
        // followed by the JNI key.
        val oncestr = HashUtils.hash(name+ type+ pwd +currentMilli+ JNIUtils.getKey())
        val params = HashMap<String, String>()
        params["oncestr"] = oncestr
        params["timestamp_now"] = (currentMilli).toString()
        val accountCall: Call<IResult<LoginParam>>

        // The push token is sent only when one exists and logEnabled is true; otherwise the plain
        // login endpoint is used.
        if (App.getInstance().pushToken == null || !App.getInstance().logEnabled) {
            accountCall = service.login(params, name, RsaUtils.encryptWithPublicKey(pwd), type.toString())
        } else {
            accountCall = service.loginWithPushToken(params,name, RsaUtils.encryptWithPublicKey(pwd), type.toString(), App.getInstance().pushToken)
        }

        accountCall.enqueue(object : ApiCallback<IResult<LoginParam>>() {
            // A transport-level failure is reported the same way as a bad response, as -1.
            override fun onError() {
                getValue()?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<LoginParam>>, response: Response<IResult<LoginParam>>) {
                // A non-successful HTTP status or an empty body is reported to the view as a -1
                // failure.
                if (response.isSuccessful) {
                    val iResult = response.body()
                    if (iResult != null) {
                        if (iResult.isSuccessful) {
                            // The previous session is kept only if a user was already logged in,
                            // which lets reconnectService fall back to it.
                            if (App.getInstance().isLoggedIn) {
                                originalAccount = App.getInstance().loginParam
                            }
                            // The credentials are saved before the token check below, so they are
                            // stored even when the access token is empty.
                            ProductDao.saveLogin(type, name, pwd, isCheck)
                            // The server's accountId is overwritten with the name the user
                            // entered.
                            iResult.data.accountId = name
                            App.getInstance().loginParam = iResult.data

                            // Under featureFlagA7, this path ends by posting event 8 and skips
                            // both the token check and the timeout.
                            if(App.getInstance().featureFlagA7){
                                EventBus.getDefault().post(MessageEvent(8, ""))
                            }else if (TextUtils.isEmpty(iResult.data.accessToken)) {
                                getValue()?.onLoadFailed(-1)
                            } else {
                                // After 15000 ms the view gets onLoadFailed(-1) unless clearTimer
                                // cancels the task first.
                                ProductService.startLogin(context)
                                timerTask = object : TimerTask() {
                                    override fun run() {
                                        getValue()?.onLoadFailed(-1)
                                    }
                                }
                                timer.schedule(timerTask, 15000)
                            }
                        } else {
                            // The server answered but rejected the login, so code 1 carries the
                            // server's message.
                            getValue()?.onLoadFailed(1, iResult.message)
                        }
                    } else {
                        getValue()?.onLoadFailed(-1)
                    }
                } else {
                    getValue()?.onLoadFailed(-1)
                }
            }

        })
    }
    fun initConfig(type: Int) {
        // A view must be attached, because the !! throws NullPointerException after onFinish has
        // cleared it.
        getValue()!!.onInitConfig(ProductDao.getUserInfo(type))
    }
    fun login(context: Context, type: Int, name: String, pwd: String, isCheck: Boolean=false) {
        // StartupGate is reset before either login path runs.
        StartupGate.reset()
        if (App.getInstance().featureFlagA7) {
            // 設定登入類型
            App.getInstance().loginType = type
            // On this path, channelCode and regionCode hold the name and the password.
            App.getInstance().channelCode = name
            App.getInstance().regionCode = pwd
            App.getInstance().retryCount = type  // 存 loginType
            App.getInstance().autoLogin =  isCheck
            // Here the login goes through TradeMessageSender, and this method starts no HTTP
            // request and no timeout.
            TradeMessageSender(BaseActivity.getSenderContext(), BaseActivity.getSenderListener())
                .login(
                    name,        // 帳號
                    pwd,     // 密碼
                    null,              // 不使用
                    "1",
                    type           // 登入類型
                )
        } else {
            login2(context, type, name, pwd, isCheck)
        }
    }

    fun loginGateway(context: Context, type: Int, name: String, pwd: String, isCheck: Boolean=false,displayName: String) {
        val currentMilli = System.currentTimeMillis() / 1000
        val oncestr = HashUtils.hash(name+ type+ pwd +currentMilli+ JNIUtils.getKey())
        val params = HashMap<String, String>()
        params["oncestr"] = oncestr
        params["timestamp_now"] = (currentMilli).toString()
        val accountCall: Call<IResult<LoginParam>>

        // Unlike login2, the same endpoint is used in both branches; an empty string takes the
        // place of the push token when none is sent.
        if (!App.getInstance().logEnabled || App.getInstance().pushToken == null ) {
            accountCall = service.loginWithDisplayName(params,name, RsaUtils.encryptWithPublicKey(pwd), type.toString(),"",displayName)
        } else {
            accountCall = service.loginWithDisplayName(params,name, RsaUtils.encryptWithPublicKey(pwd), type.toString(), App.getInstance().pushToken,displayName)
        }

        accountCall.enqueue(object : ApiCallback<IResult<LoginParam>>() {
            override fun onError() {
                getValue()?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<LoginParam>>, response: Response<IResult<LoginParam>>) {
                if (response.isSuccessful) {
                    val iResult = response.body()
                    if (iResult != null) {
                        if (iResult.isSuccessful) {
                            if (App.getInstance().isLoggedIn) {
                                originalAccount = App.getInstance().loginParam
                            }
                            ProductDao.saveLogin(type, name, pwd, isCheck)
                            iResult.data.accountId = name
                            App.getInstance().loginParam = iResult.data

                            if(App.getInstance().featureFlagA7){
                                App.getInstance().loginParam.accessToken = iResult.data.accessToken
                                // Posts event 8 and then event 65, where login2 posts only event
                                // 8.
                                EventBus.getDefault().post(MessageEvent(8, ""))
                                EventBus.getDefault().post(MessageEvent(65, ""))
                            }else if (TextUtils.isEmpty(iResult.data.accessToken)) {
                                getValue()?.onLoadFailed(-1)
                            } else {
                                ProductService.startLogin(context)
                                timerTask = object : TimerTask() {
                                    override fun run() {
                                        getValue()?.onLoadFailed(-1)
                                    }
                                }
                                timer.schedule(timerTask, 15000)
                            }
                        } else {
                            getValue()?.onLoadFailed(1, iResult.message)
                        }
                    } else {
                        getValue()?.onLoadFailed(-1)
                    }
                } else {
                    getValue()?.onLoadFailed(-1)
                }
            }

        })
    }
    /**
     * Does nothing when no previous account was saved. originalAccount is not cleared here, so
     * isReconnect stays true until clearTimer runs.
     */
    fun reconnectService(context: Context){
        if (originalAccount != null) {
            App.getInstance().loginParam = originalAccount

            // This restarts the service login with the restored params and the same 15-second
            // failure timeout used after a fresh login.
            ProductService.startLogin(context)
            timerTask = object : TimerTask() {
                override fun run() {
                    getValue()?.onLoadFailed(-1)
                }
            }
            timer.schedule(timerTask, 15000)
        }
    }
}
