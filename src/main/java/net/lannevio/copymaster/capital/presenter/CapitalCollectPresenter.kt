/*
 * Loads the user's capital summary and a paged deposit or withdrawal history, chosen by type (0
 * for deposits, any other value for withdrawals), and pushes the results to the attached view.
 * loadData resets paging and fetches the first page plus the summary, and loadMore then asks for
 * the next page from the offset the server last returned. total and offset are shared between the
 * two methods, so loadData must run before loadMore for paging to make sense. Credentials come
 * from the stored UserInfo of the logged-in account and fall back to empty strings.
 */
package net.lannevio.copymaster.capital.presenter

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.CapitalCollectView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.Capital
import net.lannevio.copymaster.bean.CapitalBlotter
import net.lannevio.copymaster.bean.ICapitalPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.BankService
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.sqlite.UserInfo

/**
 * <p>
 * 资金记录
 */
class CapitalCollectPresenter(view: CapitalCollectView):BasePresenter<CapitalCollectView>() {

    private val service:BankService by lazy {
        App.getInstance().retrofit.a(BankService::class.java)!!
    }

    /**
     * These form the paging cursor returned by the server: total is the record count and offset is
     * where the next page starts. Only successful page responses overwrite them.
     */
    private var total: Int=0
    private var offset: Int=0

    /**
     * Looked up once by the logged-in accountId, or by an empty string when no one is logged in,
     * and then kept for the presenter's lifetime even if the login later changes.
     */
    private val user: UserInfo? by lazy {
        val uid = App.getInstance().loginParam?.accountId?:""
        ProductRepository.findUser(uid)
    }

    init {
        onResult(view)
    }

    fun loadData(type: Int) {
        // Reset to 0 so the first page is always requested, whatever an earlier load left behind.
        offset = 0
        val mId = user?.uid ?:""
        val mKey = user?.pwd ?:""
        val accountType = App.getInstance().at

        (if (type == 0) service.getDepositHistory(accountType,mId,mKey,"$offset")
        else service.getWithdrawHistory(accountType,mId,mKey,"$offset"))
                .a(object : ApiCallback<IResult<ICapitalPager<CapitalBlotter>>>() {
                    override fun onSuccess(call: t.b<IResult<ICapitalPager<CapitalBlotter>>>, response: t.m_2<IResult<ICapitalPager<CapitalBlotter>>>) {
                        if (response.e()){
                            val body = response.a()
                            if (body != null && body.isSuccessful){
                                total = body.data.total
                                offset = body.data.offset
                                // The first page goes to appendBlotters, whereas the later pages
                                // requested by loadMore go to showBlotters.
                                value?.appendBlotters(body.data.list)
                            }
                        }
                    }

                    override fun onError() {

                    }

                })
        // The summary is fetched on every loadData call but never by loadMore. Here a code of 0
        // counts as success rather than isSuccessful.
        service.getCapital(accountType,mId,mKey).a(object : t.d_2<IResult<Capital>> {
            override fun a(call: t.b<IResult<Capital>>, response: t.m_2<IResult<Capital>>) {
                if (response.e()){
                    val body = response.a()
                    if (body!=null){
                        if (body.code.toInt() == 0){
                            value!!.showCapital(body.data)
                        }else{
                            value!!.onLoadFailed(1,body.message)
                        }
                    }
                }
            }

            override fun a(call: t.b<IResult<Capital>>, t: Throwable) {
            }
        })
    }

    fun loadMore(type: Int) {
        // No request is sent once offset has reached total. For example, after a response with
        // total 45 and offset 45, the view gets onLoadFailed(1). Before any data has loaded, both
        // values are 0, so the same path is taken.
        if (offset>=total){
            value?.onLoadFailed(1)
            return
        }

        val mId = user?.uid ?:""
        val mKey = user?.pwd ?:""
        val accountType = App.getInstance().at
        // The current offset is sent as a string and acts as the page cursor.
        val request: t.b<IResult<ICapitalPager<CapitalBlotter>>> = if (type == 0) service.getDepositHistory(accountType,mId,mKey,"$offset")
            else service.getWithdrawHistory(accountType,mId,mKey,"$offset")

        request.a(object : t.d_2<IResult<ICapitalPager<CapitalBlotter>>> {
            override fun a(call: t.b<IResult<ICapitalPager<CapitalBlotter>>>?, response: t.m_2<IResult<ICapitalPager<CapitalBlotter>>>) {
                if (response.e()){
                    response.a()?.let {body ->
                        if (body.code.toInt() == 0){
                            val data = body.data
                            total = data.total
                            offset = data.offset
                            value!!.showBlotters(data.list)
                        }
                    }
                }
            }

            override fun a(call: t.b<IResult<ICapitalPager<CapitalBlotter>>>?, t: Throwable?) {
                value?.onLoadFailed(1)
            }

        })
    }
}
