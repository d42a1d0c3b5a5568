/*
 * Drives a withdrawal screen. It fetches the account's capital and submits withdrawal requests
 * through a Retrofit-built BankService, then reports each outcome to the WithdrawalView held in
 * `value`. Both requests run only while App reports a logged-in state. They sign in with the uid
 * and pwd of a user record that is looked up once from the current account id. A transport error
 * is reported as code 1, and a body that is not successful as code 2 with the server's message.
 */
package net.lannevio.copymaster.capital.presenter

import android.content.Context
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.WithdrawalView
import net.lannevio.copymaster.bean.Capital
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.BankService
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.marketmaster.appdemo.mt4.R
import t.b
import t.m

class WithdrawalPresenter(view: WithdrawalView) : BasePresenter<WithdrawalView>() {
    /**
     * Built on first use from the app-wide Retrofit instance and reused by both requests.
     */
    private val service by lazy {
        App.getInstance().retrofit.create(BankService::class.java)
    }

    /**
     * Resolved once, on the first request, and cached for the presenter's life. If loginParam is
     * null the lookup uses an empty account id, and a null user leaves uid and pwd as empty
     * strings.
     */
    private val user by lazy {
        val accountId = App.getInstance().loginParam?.accountId ?: ""
        ProductRepository.ProductDao.findUser(accountId)
    }

    /**
     * Hands the view to onResult during construction, before any request method can run.
     */
    init {
        onResult(view)
    }

    fun getBankCard(context: Context): String {
        val info = App.getInstance().loginParam.cmsUserInfo
        var idCode = info?.IDCode
        // Example: an 18-character IDCode yields the label plus " *" and its last 4 characters. A
        // null code, or one of up to 14 characters, gives an empty string.
        if (idCode != null && idCode.length > 14) {
            // only the part after the first 14 characters is shown
            idCode = "(${context.getString(R.string.bank_last_number)}) *${idCode.substring(14)}"
        } else {
            idCode = ""
        }
        return idCode
    }

    fun loadData() {
        if (App.getInstance().isLoggedIn()) {
            val uid = user?.uid ?: ""
            val pwd = user?.pwd ?: ""
            // Each view call in the callback is skipped when `value` is null.
            service.getCapital(App.getInstance().at, uid, pwd).a(object : ApiCallback<IResult<Capital>>() {
                override fun onError() {
                    value?.onLoadFailed(1)
                }

                override fun onSuccess(
                    call: b<IResult<Capital>>,
                    response: m<IResult<Capital>>
                ) {
                    // Only a successful body reaches showCapital. A body that is not successful
                    // goes to onLoadFailed as code 2 with the server message.
                    if (response.e()) {
                        val body = response.a()
                        if (body != null) {
                            if (body.isSuccessful) {
                                value?.showCapital(body.data)
                            } else {
                                value?.onLoadFailed(
                                    2,
                                    body.message
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * priceStr and msg are sent unchanged, and the amount is not parsed or checked here.
     */
    fun withdrawal(priceStr: String, msg: String) {
        if (App.getInstance().isLoggedIn()) {
            val uid = user?.uid ?: ""
            val pwd = user?.pwd ?: ""
            service.submitWithdraw(App.getInstance().at, uid, pwd, priceStr, msg)
                .a(object : ApiCallback<IResult<String>>() {
                    override fun onError() {
                        value?.onLoadFailed(1)
                    }

                    override fun onSuccess(
                        call: b<IResult<String>>,
                        response: m<IResult<String>>
                    ) {
                        if (response.e()) {
                            val body = response.a()
                            if (body != null) {
                                if (body.isSuccessful) {
                                    // On success the view's clearCapital is called, and no new
                                    // getCapital request is made here.
                                    value?.clearCapital()
                                } else {
                                    value?.onLoadFailed(2, body.message)
                                }
                            } else {
                                // A null body, like a response where e() is false, is reported as
                                // code 1 without a message.
                                value?.onLoadFailed(1)
                            }
                        } else {
                            value?.onLoadFailed(1)
                        }
                    }
                })
        }
    }

}
