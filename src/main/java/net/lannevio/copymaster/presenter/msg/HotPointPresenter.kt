/*
 * Loads hot-point news page by page for a HotPointView through NewsService. loadData restarts at
 * offset 0 and hands the first page to showHotPointNews, while loadMore asks from the stored
 * offset and hands the page to appendHotPointNews, so loadData should run before loadMore. A
 * request failure goes to onLoadFailed and a non-zero code goes to showErrorMessage.
 */
package net.lannevio.copymaster.presenter.msg

import net.lannevio.copymaster.api.NewsService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.HotPointView
import net.lannevio.copymaster.bean.HotPointNews
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.presenter.BasePresenter
import t.b
import t.m_2

/**
 * 财经要点P
 */
class HotPointPresenter(view: HotPointView) : BasePresenter<HotPointView>() {

    /**
     * Start of the next loadMore request; it moves only when a response succeeds, so two loadMore
     * calls made before either returns ask for the same offset.
     */
    private var offset: Int = 0
    private val service = App.getInstance().retrofit.a(NewsService::class.java)
    private val limit = 10

    init {
        onResult(view)
    }

    fun loadData() {
        offset = 0
        val call = service.getNews(0.toString(), limit.toString())
        call.a(object : ApiCallback<IResult<IPager<HotPointNews>>>() {
            override fun onError() {
                value?.onLoadFailed(1)
            }

            override fun onSuccess(call: b<IResult<IPager<HotPointNews>>>, response: m_2<IResult<IPager<HotPointNews>>>) {
                if (response.e()) {
                    response.a()?.let {
                        // Integer.parseInt throws on a code that is not numeric; a missing body
                        // skips every view call, so the view then gets no callback at all.
                        if (Integer.parseInt(it.code) == 0) {
                            // Offset was just reset to 0, so it becomes the offset reported by the
                            // page.
                            offset += it.data.offset
                            value?.showHotPointNews(it.data.list, limit)
                        } else {
                            value?.showErrorMessage(1, it.message)
                        }
                    }
                }
            }
        })
    }

    fun loadMore() {
        val call = service.getNews(offset.toString(), limit.toString())
        call.a(object : ApiCallback<IResult<IPager<HotPointNews>>>() {
            override fun onError() {
                value?.onLoadFailed(1)
            }

            override fun onSuccess(call: b<IResult<IPager<HotPointNews>>>, response: m_2<IResult<IPager<HotPointNews>>>) {
                if (response.e()) {
                    response.a()?.let {
                        if (Integer.parseInt(it.code) == 0) {
                            // Advances by the page's size field: if size is 10, offset 10 becomes
                            // 20 and the next request starts there.
                            offset += it.data.size
                            value?.appendHotPointNews(it.data.list, limit)
                        } else {
                            value?.showErrorMessage(1, it.message)
                        }
                    }
                }
            }
        })
    }
}
