/*
 * Drives a live-broadcast anchor screen by reading received chat messages from a local
 * conversation, polling the room's audience count once a minute, and sending a live-state update.
 * Network callbacks pass their results to the view, which is read through the nullable value. The
 * polling loop stops once value is null. All requests go through one lazily created LiveService.
 */
package net.lannevio.copymaster.presenter3

import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.LiveAnchorView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.LiveService
import net.lannevio.copymaster.presenter.BasePresenter

class LiveAnchorPresenter(view: LiveAnchorView) : BasePresenter<LiveAnchorView>() {

    init {
        onResult(view)
    }

    //获取收到的聊天消息
    fun getPageData(mConversation: EMConversation): MutableList<EMMessage> {
        // Int.MAX_VALUE as the count puts no practical limit on how many stored messages come
        // back.
        val unreadMessages = mConversation.loadMoreMsgFromDB("", Int.MAX_VALUE)
        val iterator = unreadMessages.iterator()
        val unreadList = mutableListOf<EMMessage>()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Keeps every message not in the SEND direction, so an empty conversation yields an
            // empty list.
            if (next.direct() != EMMessage.Direct.SEND) {
                unreadList.add(next)
            }
        }
        // Runs after the copy is built and marks every message read, not only the returned ones.
        mConversation.markAllMessagesAsRead()
        return unreadList
    }


    //定时刷新直播间人数
    fun startLiveRoomPeopleSizeTimer(channelId: String) {
        getService().getLiveRoomPeopleSize(channelId).a(object : ApiCallback<IResult<Long>>() {
            override fun onError() {
                val c = value
                // On failure the view still gets a count of 1.
                c?.showCountdown(1)
            }

            override fun onSuccess(call: t.b<IResult<Long>>, response: t.m_2<IResult<Long>>) {
                if (!response.e()) return
                val result = response.a() ?: return
                if (!result.isSuccessful) return
                val c = value
                // Adds one to the server count, so a count of 5 is shown as 6.
                c?.showCountdown(result.data + 1)
            }
        })
        // Schedules the next poll 60 seconds later whether or not this request succeeded. Each
        // outside call starts its own separate loop.
        GlobalScope.launch {
            delay(60 * 1000L)
            if (value != null) {
                //继续循环发请求
                startLiveRoomPeopleSizeTimer(channelId)
            }
        }
    }

    //更新直播状态
    fun changeLiveState(liveId: String) {
        // Without login data the method returns before any request or view callback.
        val param = App.getInstance().loginParam ?: return
        getService().updateLiveState(param.accessToken, param.accountId, liveId, "2").a(object : ApiCallback<IResult<String>>() {
            override fun onError() {
                value?.onLoadFailed(2)
            }

            override fun onSuccess(call: t.b<IResult<String>>, response: t.m_2<IResult<String>>) {
                if (!response.e()) return
                val result = response.a() ?: return
                if (!result.isSuccessful) return
                // A non-success body makes no view call at all.
                value?.hideCountdown()
            }
        })
    }

    /**
     * Creates the LiveService on the first getService call and reuses it after that.
     */
    private val serviceLazy = lazy(ServiceFactory)
    private fun getService(): LiveService = serviceLazy.value

    private object ServiceFactory : () -> LiveService {
        override fun invoke(): LiveService {
            return App.getInstance().retrofit.a(LiveService::class.java)
        }
    }

}
