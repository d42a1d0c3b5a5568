/*
 * Pages through the logged-in account's wallet records in chunks of ten for WalletRecordView.
 * loadWalletRecord starts a list from offset zero, and loadMore continues from wherever earlier
 * responses left the offset, so the first must run before the second. Both calls and all types
 * share the single offset field. Each successful response tags its records with the requested type
 * before passing them to the view.
 */
package net.lannevio.copymaster.presenter.wallet

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.WalletRecordView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.bean.WalletRecord
import net.lannevio.copymaster.api.WalletApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class WalletRecordPresenter(view: WalletRecordView) : BasePresenter<WalletRecordView>() {
    private val service by lazy {
        App.getInstance().retrofit.create(
            WalletApi::class.java
        )
    }
    /**
     * Next row to request. It is reset when a first-page request is sent, not when its response
     * arrives, and only successful responses advance it.
     */
    private var offset = 0
    /**
     * Page size sent with every list request and handed to the view with each page.
     */
    private val limit = 10

    init {
        onResult(view)
    }

    fun loadWalletRecord(type: Int) {
        val param: LoginParam? = App.getInstance().loginParam
        if (param != null) {
            val s2 = param.accessToken
            val s3 = param.accountId
            offset = 0
            service.getWalletList(
                s2,
                s3,
                type.toString(),
                limit,
                offset
            ).enqueue(object : ApiCallback<IResult<IPager<WalletRecord>>>() {
                override fun onSuccess(
                    call: Call<IResult<IPager<WalletRecord>>>,
                    response: Response<IResult<IPager<WalletRecord>>>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null) {
                            if (result.isSuccessful) {
                                // Advances by the pager's reported offset, not by its size as
                                // loadMore does; a first page reporting offset 10 makes the next
                                // loadMore ask from 10.
                                offset += result.data.offset
                                val list = result.data.list
                                list.forEach { it.setReType(type) }
                                value?.appendWalletRecords(list, limit)
                            } else {
                                value?.onLoadFailed(1, result.message)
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

    fun loadMore(type: Int) {
        val param: LoginParam? = App.getInstance().loginParam
        if (param != null) {
            val s2 = param.accessToken
            val s3 = param.accountId
            service.getWalletList(
                s2,
                s3,
                type.toString(),
                limit,
                offset
            ).enqueue(object : ApiCallback<IResult<IPager<WalletRecord>>>() {
                override fun onSuccess(
                    call: Call<IResult<IPager<WalletRecord>>>,
                    response: Response<IResult<IPager<WalletRecord>>>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null) {
                            // Success here means a code of 0, not the isSuccessful flag that
                            // loadWalletRecord checks.
                            if (result.code.toInt() == 0) {
                                // Advances by the page's size: with offset 10 and a full page of
                                // 10 records, the next request starts at 20.
                                offset += result.data.size
                                val list = result.data.list
                                list.forEach { it.setReType(type) }
                                value?.showWalletRecords(list, limit)
                            } else {
                                value?.onLoadFailed(1, result.message)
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
