/*
 * Sends a withdrawal request and fetches the wallet ratio, reporting each outcome to the attached
 * WalletExtractView. Each method enqueues one asynchronous WalletApi call and answers in an
 * ApiCallback. Results reach the view only through the nullable value, so they are dropped when it
 * is null. Transport errors are reported as code -1, and replies the server flags as unsuccessful
 * as code 1 with the server message.
 */
package net.lannevio.copymaster.presenter.wallet

import com.google.gson.JsonObject
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.WalletExtractView
import net.lannevio.copymaster.bean.BankCard
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.api.WalletApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class WalletExtractPresenter(view: WalletExtractView) : BasePresenter<WalletExtractView>() {
    /**
     * WalletApi client built from the application's shared Retrofit instance as soon as the
     * presenter is constructed.
     */
    private val service = App.getInstance().retrofit.create(WalletApi::class.java)
    private var bankName = ""
    private val bankList by lazy { ArrayList<BankCard>() }

    init {
        onResult(view)
    }

    /**
     * Does nothing when no login parameters are stored. Otherwise it sends the amount string
     * unchanged, so any parsing or range check happens on the server. Only a body flagged
     * successful clears the view's bank info, and a non-2xx response or an empty body triggers no
     * view callback.
     */
    fun submitOutcome(outSizeStr: String) {
        val param: LoginParam? = App.getInstance().loginParam
        if (param != null) {
            service.withdraw(param.accessToken, param.accountId, outSizeStr)
                .enqueue(object : ApiCallback<IResult<String>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(call: Call<IResult<String>>, response: Response<IResult<String>>) {
                        if (response.isSuccessful) {
                            val result = response.body()
                            if (result != null) {
                                if (result.isSuccessful) {
                                    value?.clearBankInfo()
                                } else {
                                    value?.onLoadFailed(1, result.message)
                                }
                            }
                        }
                    }
                })
        }
    }

    fun loadPayMethod() {
        service.getWalletRatio().enqueue(object : ApiCallback<IResult<JsonObject>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(
                call: Call<IResult<JsonObject>>,
                response: Response<IResult<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    val result: IResult<JsonObject>? = response.body()
                    if (result != null) {
                        if (result.isSuccessful) {
                            // Expects data to carry a numeric walletRatio member; Gson's asFloat
                            // also parses a numeric string, so "0.8" becomes 0.8f.
                            val walletRatio = result.data["walletRatio"].asFloat
                            value?.setWithdrawAmount(walletRatio)
                        } else {
                            value?.onLoadFailed(1, result.message)
                        }
                    }
                }
            }
        })
    }

    fun loadBankInfo() {}
}
