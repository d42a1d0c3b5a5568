/*
 * Fetches the follow totals for the logged-in account each time loadTotalOrder runs and passes
 * them to the view bound in init. A successful result goes to showFollowTotal, an unsuccessful one
 * to onLoadFailed with code 1 and its message, and onError to onLoadFailed with -1. Apart from the
 * lazily built service, nothing is kept between calls.
 */
package net.lannevio.copymaster.presenter.follower

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.TraderIFollowManaView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.TraderIFollowTotal
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.b
import t.m_2

/**
 * 交易员跟随管理
 */
class TraderIFollowManagePresenter(view: TraderIFollowManaView) : BasePresenter<TraderIFollowManaView>() {
    
    private val service by lazy {
        App.getInstance().retrofit.a(TraderApi::class.java)
    }

    init {
        onResult(view)
    }

    /**
     * 获取跟随统计数据
     */
    fun loadTotalOrder() {
        // With no loginParam no request is sent and the view is not told.
        val loginParam = App.getInstance().loginParam ?: return
        service.getTraderIFollowTotal(loginParam.accessToken, loginParam.accountId).a(object : ApiCallback<IResult<TraderIFollowTotal>>(){

            override fun onSuccess(call: b<IResult<TraderIFollowTotal>>, response: m_2<IResult<TraderIFollowTotal>>) {
                // When response.e() is false or the body is null, no view method is called.
                if(response.e()) {
                    val result = response.a()
                    if(result != null) {
                        if(result.isSuccessful) {
                            value?.showFollowTotal(result.data)
                        }
                        else {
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
