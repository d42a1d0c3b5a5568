/*
 * Pages through messages of one type for a MessageAllView via MessageService. loadData resets
 * offset to 0, fetches up to limit items and passes them to showMessages, and loadMore fetches
 * from the current offset and passes them to appendMessages. Offset is not kept per type, so
 * changing type needs a fresh loadData. A request failure goes to onLoadFailed, while a result
 * that is not isSuccessful reaches the view in no way.
 */
package net.lannevio.copymaster.presenter.msg

import net.lannevio.copymaster.api.MessageService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.MessageAllView
import net.lannevio.copymaster.bean.IMessage
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.presenter.BasePresenter
import t.b
import t.m_2

/*
消息P
 */
class MessageAllPresenter(view: MessageAllView) : BasePresenter<MessageAllView>() {

    private var offset: Int = 0
    /**
     * The MessageService proxy is built on first access to service, that is the first load call,
     * not at construction.
     */
    private val serviceLazy = lazy {
        App.getInstance().retrofit.a(MessageService::class.java)
    }
    private val service by serviceLazy
    private val limit = 10

    init {
        onResult(view)
    }

    /**
     * 加载更多
     */
    fun loadMore(type: Int) {
        val call = service.getMessages(offset.toString(), limit.toString(), type.toString())
        call.a(object : ApiCallback<IResult<IPager<IMessage>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: b<IResult<IPager<IMessage>>>, response: m_2<IResult<IPager<IMessage>>>) {
                if (response.e()) {
                    response.a()?.let {
                        // When isSuccessful is false nothing is shown and offset stays the same,
                        // so the next loadMore asks for the same position again.
                        if (it.isSuccessful) {
                            offset += it.data.size
                            value?.appendMessages(it.data.list, limit)
                        }
                    }
                }
            }
        })
    }

    /**
     * 加载数据
     */
    fun loadData(type: Int) {
        offset = 0
        val call = service.getMessages(offset.toString(), limit.toString(), type.toString())
        call.a(object : ApiCallback<IResult<IPager<IMessage>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: b<IResult<IPager<IMessage>>>, response: m_2<IResult<IPager<IMessage>>>) {
                if (response.e()) {
                    response.a()?.let {
                        if (it.isSuccessful) {
                            // Offset was just set to 0, so afterwards it equals the page's
                            // reported offset field.
                            offset += it.data.offset
                            value?.showMessages(it.data.list, limit)
                        }
                    }
                }
            }
        })
    }
}
