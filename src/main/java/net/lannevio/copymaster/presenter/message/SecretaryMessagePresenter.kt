/*
 * Pages through secretary messages from MessageService and can also clear them on the server.
 * loadData resets offset to zero and stores the message type; loadMore reuses that type, or an
 * empty one if loadData never ran, and moves offset forward after each page. Every call needs
 * loginParam for the access token and account id and does nothing without it. Results reach the
 * SecretaryView through value: network errors as onLoadFailed(-1), server-reported failures as
 * onLoadFailed(1, message), and successes as show, append or empty callbacks.
 */
package net.lannevio.copymaster.presenter.message

import net.lannevio.copymaster.api.MessageService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.SecretaryView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.SecretaryMessage
import net.lannevio.copymaster.presenter.ValueHolder
import t.Call
import t.Response2

//领航员消息列表
class SecretaryMessagePresenter(view: SecretaryView) : ValueHolder<SecretaryView>() {

    /**
     * Created on first use from the retrofit instance that App holds.
     */
    private val service: MessageService by lazy {
        App.getInstance().retrofit.create(MessageService::class.java)
    }

    /**
     * Paging cursor sent with each request; reset in loadData and advanced after each successful
     * page.
     */
    private var offset: Int = 0
    /**
     * Fixed at 10 and also passed to the view with every page it receives.
     */
    private val pageSize: Int = 10
    /**
     * Type filter from the latest loadData, reused by loadMore.
     */
    private var msgType: String = ""

    init {
        onResult(view)
    }

    /**
     * Sends an empty string as the third argument; only a successful result tells the view that
     * the list is now empty.
     */
    fun deleteAll() {
        //清空所有领航员消息
        App.getInstance()?.loginParam?.let { params ->
            service.deleteSecretaryMessage(params.accessToken, params.accountId, "").a(object : ApiCallback<IResult<String>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: Call<IResult<String>>, response: Response2<IResult<String>>) {
                    // When e() returns false, the view gets neither a failure nor a success call.
                    if (!response.e()) {
                        //处理错误请求
                    } else {
                        // A null body from a() is likewise ignored without notice.
                        response.a()?.let { result ->
                            if (result.isSuccessful) {
                                //处理请求成功
                                value?.onSecretaryEmpty()
                            } else {
                                //服务器接口错误
                                value?.onLoadFailed(1, result.message)
                            }
                        }
                    }
                }

            })
        }

    }

    /**
     * 加载更多数据
     */
    fun loadMore() {
        App.getInstance()?.loginParam?.let { params ->
            service.getSecretaryMessages(params.accessToken, params.accountId, msgType, pageSize.toString(), offset.toString()).a(object : ApiCallback<IResult<IPager<SecretaryMessage>>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: Call<IResult<IPager<SecretaryMessage>>>, response: Response2<IResult<IPager<SecretaryMessage>>>) {
                    if (!response.e()) {
                        //处理错误请求
                    } else {
                        response.a()?.let { result ->
                            if (result.isSuccessful) {
                                //处理请求成功
                                offset += result.data.size
                                // offset grows by data.size before the rows are appended: offset
                                // 10 with a page of size 10 becomes 20 for the next call.
                                value?.appendSecretaryMessages(result.data.list, pageSize)
                            } else {
                                //服务器接口错误
                                value?.onLoadFailed(1, result.message)
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * 重新加载第一页数据
     * @param msgType 消息类型
     */
    fun loadData(msgType: String = "") {
        App.getInstance()?.loginParam?.let { params ->
            offset = 0
            this.msgType = msgType
            service.getSecretaryMessages(params.accessToken, params.accountId, msgType, pageSize.toString(), offset.toString()).a(object : ApiCallback<IResult<IPager<SecretaryMessage>>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: Call<IResult<IPager<SecretaryMessage>>>, response: Response2<IResult<IPager<SecretaryMessage>>>) {
                    if (!response.e()) {
                        //处理错误请求
                    } else {
                        response.a()?.let { result ->
                            if (result.isSuccessful) {
                                //处理请求成功
                                offset += result.data.offset
                                // offset, reset to zero above, now equals the data.offset the
                                // server returned, and this page replaces the view's list instead
                                // of extending it.
                                value?.showSecretaryMessages(result.data.list, pageSize)
                            } else {
                                //服务器接口错误
                                value?.onLoadFailed(1, result.message)
                            }
                        }
                    }
                }

            })
        }
    }


}
