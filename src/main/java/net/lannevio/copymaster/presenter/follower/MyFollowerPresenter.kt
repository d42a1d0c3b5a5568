/*
 * Loads the account's followers one page at a time and passes each page to the view given at
 * construction. loadFollower resets offset to 0 and stores its filter arguments in the fields. A
 * later loadMoreFollower then repeats the same idType, orderType and type, adding limit and the
 * advanced offset. Failed results reach the view as onLoadFailed with code 1 and the message, and
 * onError gives -1. When response.e() is false or the body is null, the view gets no call.
 */
package net.lannevio.copymaster.presenter.follower

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.MyFollowerView
import net.lannevio.copymaster.bean.IMyFollowerPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.b
import t.m_2

/**
 * 我的跟随者
 */
class MyFollowerPresenter(view: MyFollowerView) : BasePresenter<MyFollowerView>() {

    /**
     * Built on first use from App's retrofit instance, then shared by both load methods.
     */
    private val service by lazy {
        App.getInstance().retrofit.a(TraderApi::class.java)
    }
    private val limit = 10                    // 每次加载多少数据
    /**
     * Only loadFollower resets this; each successful reply adds to it, so the next
     * loadMoreFollower starts after the rows already loaded.
     */
    private var offset = 0                    // 加载下一页数据的起始位置
    private var idType = ""                   // ID 条件
    private var orderType = "0"               // 排序类型
    private var type = ""                     // 用户查询类型

    init {
        // Binds the view through BasePresenter; the callbacks reach it as value with value?., so
        // nothing is called while value is null.
        onResult(view)
    }

    /**
     * 查询第一页我的跟随者，未传入的条件沿用上一次的值
     * @param idType ID 条件
     * @param orderType 排序类型
     * @param type 用户查询类型
     */
    fun loadFollower(idType: String = this.idType, orderType: String = this.orderType, type: String = this.type) {
        // The parameter defaults are the stored fields, so loadFollower() with no arguments
        // reloads the first page with the last filters; without a loginParam it returns before
        // changing any state.
        val loginParam = App.getInstance()?.loginParam ?: return
        this.offset = 0
        this.idType = idType
        this.orderType = orderType
        this.type = type
        // The first-page request passes no limit or offset.
        service.getMyFollowers(loginParam.accessToken, loginParam.accountId, idType, orderType, type).a(object :
                ApiCallback<IResult<IMyFollowerPager>>(){

            override fun onSuccess(call: b<IResult<IMyFollowerPager>>,
                                   response: m_2<IResult<IMyFollowerPager>>) {
                if(response.e()) {
                    val result = response.a()
                    if(result != null) {
                        if(result.isSuccessful) {
                            // Example: starting from 0, a reply whose data.offset is 10 leaves
                            // offset at 10 for the next page.
                            offset += result.data.offset
                            value?.showFollowerPage(result.data, limit)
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

    /**
     * 加载下一页我的跟随者数据
     */
    fun loadMoreFollower() {
        val loginParam = App.getInstance()?.loginParam ?: return
        // Uses the filters stored by the last loadFollower; before any loadFollower it sends the
        // field defaults and offset 0.
        service.getMyFollowers(loginParam.accessToken, loginParam.accountId, idType, orderType,
                type, limit.toString(), offset.toString()).a(object :
                ApiCallback<IResult<IMyFollowerPager>>(){

            override fun onSuccess(call: b<IResult<IMyFollowerPager>>,
                                   response: m_2<IResult<IMyFollowerPager>>) {
                if(response.e()) {
                    val result = response.a()
                    if(result != null) {
                        if(result.isSuccessful) {
                            // Example: offset 10 plus a page whose size is 10 gives 20 for the
                            // following request.
                            offset += result.data.size
                            value?.appendFollowerPage(result.data, limit)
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
