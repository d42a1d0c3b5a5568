/*
 * Loads pages of capital items for the logged-in account through getMoneyList and hands each page
 * to the held CapitalItemView. refresh restarts from offset 0 and takes the next offset from the
 * server's pager, while loadMore requests from the current offset and advances it by the returned
 * size. Both calls share the offset field, and neither sends anything without login parameters.
 */
package net.lannevio.copymaster.capital.presenter

import net.lannevio.copymaster.api.BankService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.CapitalItemView
import net.lannevio.copymaster.bean.CapitalItem
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.presenter.ValueHolder
import t.b
import t.m_2

class CapitalListPresenter(view: CapitalItemView) : ValueHolder<CapitalItemView>() {

    /**
     * Created on first use by refresh or loadMore, not at construction.
     */
    private val service by lazy {
        App.getInstance().retrofit.a(BankService::class.java)
    }
    /**
     * Page size sent with every request and passed to the view along with each returned list.
     */
    private val limit: Int = 10
    /**
     * Start position of the next page. For example, after refresh sets it to 10 from the pager, a
     * loadMore that returns 10 items moves it to 20.
     */
    private var offset: Int = 0

    init {
        // Initialize the view to hold
        onResult(view)
    }

    fun refresh() {
        val params = App.getInstance().loginParam
        // Without login parameters nothing is requested and the view gets no callback.
        if(params != null) {
            offset = 0 // Always reset the offset when refreshing
            service.getMoneyList(params.accessToken, params.accountId, limit, offset).a(object: ApiCallback<IResult<IPager<CapitalItem>>>(){
                override fun onSuccess(
                    call: b<IResult<IPager<CapitalItem>>>,
                    response: m_2<IResult<IPager<CapitalItem>>>
                ) {
                    // If response.e() is false or response.a() is null, no view method is called
                    // at all. Only a body with isSuccessful false, or a call error, reports a
                    // failure.
                    if(response.e()) {
                        response.a()?.let {
                            if(it.isSuccessful) {
                                // Here the offset comes from the server's pager rather than being
                                // counted locally.
                                offset = it.data.offset // Update the next pagination offset
                                value?.appendCapitalItems(it.data.list, limit)
                            } else {
                                // Error when results are not successfully returned
                                value?.onLoadFailed(1, it.message)
                            }
                        }
                    }
                }

                override fun onError() {
                    // Code -1 marks a call error, while code 1 is a server-reported failure that
                    // also carries its message.
                    value?.onLoadFailed(-1)
                }
            })
        }
    }

    fun loadMore() {
        val params = App.getInstance().loginParam
        if(params != null) {
            service.getMoneyList(params.accessToken, params.accountId, limit, offset).a(object: ApiCallback<IResult<IPager<CapitalItem>>>(){
                override fun onSuccess(
                    call: b<IResult<IPager<CapitalItem>>>,
                    response: m_2<IResult<IPager<CapitalItem>>>
                ) {
                    if(response.e()) {
                        response.a()?.let {
                            if(it.isSuccessful) {
                                // Advances by the returned count. An empty page leaves the offset
                                // unchanged, so the next loadMore asks for the same position
                                // again.
                                offset += it.data.size
                                value?.showCapitalItems(it.data.list, limit)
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
}
