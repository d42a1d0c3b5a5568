/*
 * Runs the wallet top-up screen. It fetches the account's payment methods and the wallet ratio,
 * tracks the chosen method, converts points into a price for display, and submits a charge with or
 * without an uploaded file. loadPayMethod fills payInfos and selects index 0, and both submit
 * methods read the method at mPayType from that list, so a charge only goes out after the list has
 * loaded. Replies reach the WalletChargeView held in value: code -1 for call failures, 2 when the
 * user is logged out, and 1 plus the server's message for rejected requests.
 */
package net.lannevio.copymaster.presenter.wallet

import com.google.gson.JsonObject
import java.io.File
import net.lannevio.copymaster.api.WalletApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.WalletChargeView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.PayInfo
import net.lannevio.copymaster.presenter.BasePresenter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import t.Call
import t.Response

class WalletChargePresenter(view: WalletChargeView) : BasePresenter<WalletChargeView>() {
    /**
     * Created eagerly when the presenter is built.
     */
    private val service = App.getInstance().retrofit.create(WalletApi::class.java)
    /**
     * Methods from the last successful pay-method reply. Each such reply clears and refills the
     * list, and mPayType indexes into it.
     */
    private val payInfos = ArrayList<PayInfo>()
    /**
     * A position in payInfos, not a server type code. Only changePayMethod sets it.
     */
    private var mPayType: Int = 0
    /**
     * Divisor applied to points. It stays 100 until the server's value arrives, so calPayPrice
     * works before loading finishes.
     */
    private var walletRatio = 100f

    init {
        onResult(view)
    }

    /**
     * Names in list order, so position i here matches index i for changePayMethod.
     */
    fun getPayInfos(): List<String> {
        return payInfos.map { it.name }
    }

    /**
     * Sends two independent requests, one for pay methods and one for the wallet ratio, whose
     * replies may arrive in either order. Does nothing when there is no login parameter.
     */
    fun loadPayMethod() {
        App.getInstance().loginParam?.let {
            service.getPayWays(it.accessToken, it.accountId)
                .enqueue(object : ApiCallback<IResult<IPager<PayInfo>>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(
                        call: Call<IResult<IPager<PayInfo>>>,
                        response: Response<IResult<IPager<PayInfo>>>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (isSuccessful) {
                                    payInfos.clear()
                                    if (App.getInstance().limitPayTypes) {
                                        // When the app limits pay types, only entries whose type
                                        // is 4 are kept.
                                        payInfos.addAll(data.list.filter { it.type == 4 })
                                    } else {
                                        payInfos.addAll(data.list)
                                    }
                                    // With no usable methods, the list stays empty and mPayType
                                    // keeps its old value. submitChargeRequest would then find no
                                    // method to use.
                                    if (payInfos.isEmpty()) {
                                        return
                                    }
                                    // Selects the first method, which also shows its details in
                                    // the view.
                                    changePayMethod(0)
                                } else {
                                    value?.showError(1, message)
                                }
                            }
                        }
                    }
                })

            service.getWalletRatio().enqueue(object : ApiCallback<IResult<JsonObject>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(
                    call: Call<IResult<JsonObject>>,
                    response: Response<IResult<JsonObject>>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (isSuccessful) {
                                // Replaces the default ratio, after which the view is notified
                                // through onWalletRatioLoaded.
                                walletRatio = data.get("walletRatio").asFloat
                                println("walletRatio $walletRatio")
                                value?.onWalletRatioLoaded()
                            } else {
                                value?.showError(1, message)
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * payType must be a valid index into payInfos. An out-of-range value throws from the list
     * lookup before the view is told anything.
     */
    fun changePayMethod(payType: Int) {
        this.mPayType = payType
        value?.showPayDetail(payInfos[payType])
    }

    fun calPayPrice(point: Int) {
        // Divides points by walletRatio as floats. At the default ratio of 100, 250 points give
        // 2.5.
        val balance = point.div(walletRatio)
        value?.setBalance(balance)
    }

    /**
     * Uploads file together with the point amount and the selected method's aid. A logged-out user
     * gets code 2, a missing method gets -1, and a missing login parameter sends nothing.
     */
    fun submitChargeRequest(buyPoint: Int, file: File) {
        if (!App.getInstance().isLoggedIn()) {
            value?.onLoadFailed(2)
            return
        }
        // Read before the login-param check, so an empty payInfos is reported even if the upload
        // would be skipped.
        val payWay = payInfos.getOrNull(mPayType) ?: run {
            value?.onLoadFailed(-1)
            return
        }
        App.getInstance().loginParam?.let {
            // The file is sent as a body labelled multipart/form-data, wrapped as a form part
            // named "file" that keeps the file's own name.
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)

            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            service.income(
                it.accessToken,
                it.accountId,
                buyPoint.toString(),
                payWay.aid,
                body
            ).enqueue(object : ApiCallback<IResult<String>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(
                    call: Call<IResult<String>>,
                    response: Response<IResult<String>>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (isSuccessful) {
                                // Only a successful result reaches onChargeSubmitted. An HTTP
                                // failure or a null body triggers no callback.
                                value?.onChargeSubmitted()
                            } else {
                                value?.showError(1, message)
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Same checks and reporting as the file variant, but it calls incomeMT4 and sends no
     * attachment.
     */
    fun submitChargeRequest(buyPoint: Int) {
        if (!App.getInstance().isLoggedIn()) {
            value?.onLoadFailed(2)
            return
        }
        val payWay = payInfos.getOrNull(mPayType) ?: run {
            value?.onLoadFailed(-1)
            return
        }
        App.getInstance().loginParam?.let {
            // buyPoint is sent as a string, so 500 becomes "500".
            service.incomeMT4(it.accessToken, it.accountId, buyPoint.toString(), payWay.aid)
                .enqueue(object : ApiCallback<IResult<String>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(
                        call: Call<IResult<String>>,
                        response: Response<IResult<String>>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (isSuccessful) {
                                    value?.onChargeSubmitted()
                                } else {
                                    value?.showError(1, message)
                                }
                            }
                        }
                    }
                })
        }
    }

}
