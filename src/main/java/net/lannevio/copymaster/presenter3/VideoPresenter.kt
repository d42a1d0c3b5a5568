/*
 * Loads a user's videos from VideoApi in pages of 10 and hands each page to the view. Both loaders
 * share offset: getMoreVideoList restarts from 0 and appends, while getVideoList continues from
 * the stored offset and shows the page. Transport errors report -1, and unsuccessful results
 * report 2 or 3 with the server message.
 */
package net.lannevio.copymaster.presenter3

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.VideoView2
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.VideoPlay
import net.lannevio.copymaster.api.VideoApi
import net.lannevio.copymaster.presenter.BasePresenter

class VideoPresenter(view: VideoView2) : BasePresenter<VideoView2>() {

    private val service = App.getInstance().retrofit.a(VideoApi::class.java)
    /**
     * Start position of the next getVideoList request. Only success callbacks advance it.
     */
    private var offset = 0
    private val limit = 10

    init {
        onResult(view)
    }

    fun getMoreVideoList(userId: String) {
        // The reset happens before the request is sent, so a getVideoList call made in between
        // also starts from 0.
        offset = 0
        service.getVideos(userId, "0", 0, limit).a(object : ApiCallback<IResult<IPager<VideoPlay>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: t.b<IResult<IPager<VideoPlay>>>, response: t.m_2<IResult<IPager<VideoPlay>>>) {
                if (!response.e()) return
                val result = response.a() ?: return
                if (!result.isSuccessful) {
                    value?.onLoadFailed(2, result.message)
                    return
                }
                // Advances by the offset field the page reports, so a reported offset of 10 moves
                // offset from 0 to 10.
                offset += result.data.offset
                value?.appendVideos(result.data.list, limit)
            }
        })
    }

    fun getVideoList(userId: String) {
        service.getVideos(userId, "0", offset, limit).a(object : ApiCallback<IResult<IPager<VideoPlay>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: t.b<IResult<IPager<VideoPlay>>>, response: t.m_2<IResult<IPager<VideoPlay>>>) {
                if (!response.e()) return
                val result = response.a() ?: return
                if (!result.isSuccessful) {
                    value?.onLoadFailed(3, result.message)
                    return
                }
                // Advances by the page's size, so after a page of size 10 taken at offset 20, the
                // next call starts at 30.
                offset += result.data.size
                value?.showVideos(result.data.list, limit)
            }
        })
    }

}
