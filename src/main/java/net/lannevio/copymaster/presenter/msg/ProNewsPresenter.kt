/*
 * Loads news articles in pages of ten and passes them to the attached view, either replacing its
 * list or appending to it. loadData restarts from offset zero and stores the position it gets
 * back, and loadMore asks from that stored offset, so loadMore depends on a successful loadData
 * first. Transport errors reach the view as -1, and replies with a non-zero code reach it as 1
 * with the server's message.
 */
package net.lannevio.copymaster.presenter.msg

import net.lannevio.copymaster.api.NewsService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProNewsView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.ProNews
import net.lannevio.copymaster.presenter.BasePresenter

class ProNewsPresenter(view : ProNewsView) : BasePresenter<ProNewsView>() {

    private val service = App.getInstance().retrofit.a(NewsService::class.java)

    /**
     * Position of the next page to request. loadData resets it to zero, and each successful reply
     * advances it.
     */
    private var offset = 0

    private var limit = 10

    init {
        onResult(view)
    }

    fun loadData() {
        // Reset first so that offset += data.offset below starts from zero. For example, a reply
        // offset of 10 leaves offset at 10.
        offset = 0
        service.getArticles(0.toString(), limit.toString()).a(object : ApiCallback<IResult<IPager<ProNews>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: t.b<IResult<IPager<ProNews>>>, response: t.m_2<IResult<IPager<ProNews>>>) {
                if (response.e()) {
                    response.a()?.run {
                        // Only code 0 counts as success. Any other code is reported as 1 with the
                        // reply's message.
                        if (code.toInt() == 0) {
                            offset += data.offset
                            value?.showProNews(data.list, limit)
                        } else {
                            // Qualified so that the presenter's view is reached from inside run on
                            // the reply body.
                            this@ProNewsPresenter.value?.onLoadFailed(1, message)
                        }
                    }
                }
            }
        })
    }

    fun loadMore() {

        service.getArticles(offset.toString(), limit.toString()).a(object : ApiCallback<IResult<IPager<ProNews>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: t.b<IResult<IPager<ProNews>>>, response: t.m_2<IResult<IPager<ProNews>>>) {
                if (response.e()) {
                    response.a()?.run {
                        if (code.toInt() == 0) {
                            // Advances by data.size, whereas loadData adds data.offset. For
                            // example, a size of 10 from offset 10 makes the next request start at
                            // 20.
                            offset += data.size
                            value?.appendProNews(data.list, limit)
                        } else {
                            this@ProNewsPresenter.value?.onLoadFailed(1, message)
                        }
                    }
                }
            }
        })
    }

}
