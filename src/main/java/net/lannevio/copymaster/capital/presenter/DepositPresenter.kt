/*
 * Drives a deposit screen: it loads the account's payment options into a local list, lets the view
 * switch between them by position, and uploads a deposit request with a file for the chosen
 * option. loadData fills payInfos and then re-shows the selected entry. changeDepositType reads
 * from that list, and submitDepositRequest sends the selected entry's unit. Options must therefore
 * be loaded before a submit can be sent. The isSubmitting flag keeps a second submission from
 * starting while one is pending.
 */
package net.lannevio.copymaster.capital.presenter

import android.content.Context
import java.io.File
import net.lannevio.copymaster.api.BankService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.PayView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.PayInfo
import net.lannevio.copymaster.presenter.ValueHolder
import net.lannevio.marketmaster.appdemo.mt4.R
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import t.b
import t.m_2

class DepositPresenter(view: PayView) : ValueHolder<PayView>() {

    private val service by lazy {
        App.getInstance().retrofit.a(BankService::class.java)
    }
    /**
     * Holds the entries of the last successful load and is cleared and refilled each time. It
     * stays empty until loadData succeeds.
     */
    private val payInfos = ArrayList<PayInfo>()

    /**
     * Index into payInfos of the entry that is shown and submitted. It is kept across reloads
     * while it is still in range.
     */
    private var selectedPosition: Int = 0
    /**
     * Set before the request is built. The missing-entry path and both request callbacks clear it
     * again.
     */
    private var isSubmitting: Boolean = false   // Avoid duplicate submission

    init {
        // Initialize the view to hold
        onResult(view)
    }

    /**
     * Returns the names after loadData has prefixed them, so type 0 entries come back with the
     * tips header in front.
     */
    fun getCurrencies() = payInfos.map { it.name }

    /**
     * Method to load DATA
     */
    fun loadData(context: Context) {
        val params = App.getInstance().loginParam
        if(params != null) {
            service.getPayInfo(params.accessToken, params.accountId).a(object: ApiCallback<IResult<IPager<PayInfo>>>(){
                override fun onSuccess(
                    call: b<IResult<IPager<PayInfo>>>,
                    response: m_2<IResult<IPager<PayInfo>>>
                ) {
                    if(response.e()) {
                        response.a()?.let {
                            if(it.isSuccessful) {
                                // Save and update PayInfo cache
                                payInfos.clear()
                                payInfos.addAll(it.data.list)

                                // Prefix the deposit tips header to entries of type 0
                                for(item in payInfos) {
                                    // Entries of other types keep whatever unit the response
                                    // carried. That unit is later sent as the url argument.
                                    if(item.type == 0) {
                                        // Keep the original name as the unit
                                        item.unit = item.name
                                        item.name = context.getString(R.string.deposit_tips_header) + item.name
                                    }
                                }

                                // Called on every successful load, even when the list is empty.
                                value?.showPayResult(params.accountId, params.name)

                                // Show the info of the currently selected position again
                                if(selectedPosition !in payInfos.indices) selectedPosition = 0
                                // Guarded because changeDepositType indexes the list directly. For
                                // example, with 3 entries and a saved position of 5, the position
                                // falls back to 0 and entry 0 is shown.
                                if(payInfos.isNotEmpty()) changeDepositType(selectedPosition)
                            } else {
                                // Error when results are not successfully returned
                                value?.onLoadFailed(1, it.message)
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

    /**
     * position must be a valid index into payInfos, or the list access throws. The selection is
     * stored before the lookup, so a bad index still changes selectedPosition.
     */
    fun changeDepositType(position: Int) {
        // Update the current status and switch the information to display
        selectedPosition = position

        value?.showPayInfo(payInfos[position])
    }

    fun submitDepositRequest(amounts: String, remarks: String, file: File) {
        // 检测是否登录
        val app = App.getInstance()
        // Returns without touching isSubmitting or notifying the view.
        if(!app.isLoggedIn) { return }

        // If it is already being submitted, the submission request will be ignored
        if(isSubmitting) return
        isSubmitting = true

        val params = app.loginParam
        if(params != null) {
            // If no entry exists at the selection or its unit is null, the flag is cleared, a -1
            // failure is reported and nothing is sent.
            val url = payInfos.getOrNull(selectedPosition)?.unit ?: run {
                isSubmitting = false
                value?.onLoadFailed(-1)
                return
            }
            // The whole file becomes a multipart part named "file" that keeps the file's own name.
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val multiPart = MultipartBody.Part.createFormData("file", file.name, requestBody)
            service.submitIncome(params.accessToken, params.accountId, amounts, url, remarks, multiPart).a(object: ApiCallback<IResult<String>>() {
                override fun onSuccess(
                    call: b<IResult<String>>,
                    response: m_2<IResult<String>>
                ) {
                    if(response.e()) {
                        response.a()?.let {
                            if(it.isSuccessful) {
                                // A successful submission is reported to the view through
                                // onPayCancelled.
                                value?.onPayCancelled()
                            } else {
                                value?.onLoadFailed(1, it.message)
                            }
                        }
                    }
                    // Submission completed
                    isSubmitting = false
                }

                override fun onError() {
                    // A call error reports -1 and allows submission again.
                    value?.onLoadFailed(-1)
                    isSubmitting = false
                }
            })
        }
    }
}
