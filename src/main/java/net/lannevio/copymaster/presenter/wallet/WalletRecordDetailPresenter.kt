/*
 * Loads one wallet record's detail for the logged-in account and hands it to
 * WalletRecordDetailView. loadDataToView enqueues a single WalletApi request, and its callback
 * reports through the nullable value. It sends the record on success, code -1 on a transport
 * error, and code 1 with the server message when the server rejects the request.
 */
package net.lannevio.copymaster.presenter.wallet

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.WalletRecordDetailView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.bean.RecordDetail
import net.lannevio.copymaster.api.WalletApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class WalletRecordDetailPresenter(view: WalletRecordDetailView) : BasePresenter<WalletRecordDetailView>() {
    /**
     * Created lazily on first use from the application's shared Retrofit instance.
     */
    private val service by lazy {
        App.getInstance().retrofit.create(
            WalletApi::class.java
        )
    }

    init {
        onResult(view)
    }

    /**
     * aid identifies the record and is forwarded as-is. Without stored login parameters no request
     * is sent and the view hears nothing.
     */
    fun loadDataToView(aid: String) {
        val param: LoginParam? = App.getInstance().loginParam
        if (param != null) {
            service.getWalletDetail(
                param.accessToken,
                param.accountId,
                aid
            ).enqueue(object : ApiCallback<IResult<RecordDetail>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(
                    call: Call<IResult<RecordDetail>>,
                    response: Response<IResult<RecordDetail>>
                ) {
                    // A non-2xx response or an empty body ends here without any view callback.
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null) {
                            if (result.isSuccessful) {
                                value?.showRecordDetail(result.data)
                            } else {
                                value?.onLoadFailed(1, result.message)
                            }
                        }
                    }
                }
            })
        }
    }
}
