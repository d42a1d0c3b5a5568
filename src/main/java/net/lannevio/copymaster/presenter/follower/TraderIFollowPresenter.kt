/*
 * Pages through TraderIFollow records for a given type, with a limit of 10 and a running offset.
 * loadData resets offset to 0 before it sends the request, and loadMore sends the current offset.
 * Each successful reply adds data.size to offset and hands data.list to the view together with
 * limit. Unsuccessful results go to onLoadFailed with code 1, and onError sends -1.
 */
package net.lannevio.copymaster.presenter.follower

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.TraderIFollowView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.TraderIFollow
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.b
import t.m_2

/**
 * 交易员跟随用户列表
 */
class TraderIFollowPresenter(view: TraderIFollowView) : BasePresenter<TraderIFollowView>() {
    
    private val limit = 10                    // 每次加载多少数据
    /**
     * Both loads share this offset. Type is not stored, so loadMore sends the type it is given
     * with the offset from earlier loads, even if loadData used a different type.
     */
    private var offset = 0                    // 加载下一页数据的起始位置

    private val service by lazy {
        App.getInstance().retrofit.a(TraderApi::class.java)
    }

    init {
        onResult(view)
    }

    /**
     * 加载跟随用户数据
     * @param type 查询的数据类型
     */
    fun loadData(type: Int) {
        val loginParam = App.getInstance().loginParam ?: return
        // Reset before the call so the request starts from 0; a missing loginParam returns first
        // and leaves offset unchanged.
        offset = 0
        service.getTraderIFollows(loginParam.accessToken, loginParam.accountId, type.toString(), limit, offset).a(object :
                ApiCallback<IResult<IPager<TraderIFollow>>>() {
            override fun onSuccess(call: b<IResult<IPager<TraderIFollow>>>,
                                   response: m_2<IResult<IPager<TraderIFollow>>>) {
                if(response.e()) {
                    val result = response.a()
                    if(result != null) {
                        if(result.isSuccessful) {
                            // Example: a first page of size 10 moves offset from 0 to 10, which
                            // the next loadMore then sends.
                            offset += result.data.size
                            value?.appendFollowers(result.data.list, limit)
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
     * 加载更多跟随用户数据
     * @param type 查询的数据类型
     */
    fun loadMore(type: Int) {
        val loginParam = App.getInstance().loginParam ?: return
        service.getTraderIFollows(loginParam.accessToken, loginParam.accountId, type.toString(), limit, offset).a(object :
                ApiCallback<IResult<IPager<TraderIFollow>>>() {
            override fun onSuccess(call: b<IResult<IPager<TraderIFollow>>>,
                                   response: m_2<IResult<IPager<TraderIFollow>>>) {
                if(response.e()) {
                    val result = response.a()
                    if(result != null) {
                        if(result.isSuccessful) {
                            // A reply that arrives after a newer loadData reset still adds its
                            // size to the shared offset.
                            offset += result.data.size
                            value?.showFollowers(result.data.list, limit)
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
