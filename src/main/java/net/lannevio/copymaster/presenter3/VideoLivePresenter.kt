/*
 * Sends text, image and voice messages to a live room through EMClient's chat manager. All three
 * go through send. send stamps the sender's details from loginParam, marks the message as a chat
 * room message, registers the status callback and only then sends. The view is told of the message
 * at once with a kind number (1 text, 2 image, 3 voice), and later of its outcome through the
 * callback.
 */
package net.lannevio.copymaster.presenter3

import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ChatView
import net.lannevio.copymaster.chat.PriceListEntity
import net.lannevio.copymaster.chat.emoji.EmojiSpanBuilder
import net.lannevio.copymaster.presenter.BasePresenter

/**
 * The chat room of a live show: text (with its quoted prices), image and voice messages sent to
 * the room, each carrying the sender's name, IM name, avatar and time as the room's list shows
 * them; the view hears how each send went.
 */
class VideoLivePresenter(view: ChatView) : BasePresenter<ChatView>() {

    init {
        onResult(view)
    }

    private fun send(message: EMMessage, position: Int) {
        // Without loginParam nothing is sent and the view is not told. Only text checks the login
        // beforehand.
        val params = App.getInstance().loginParam ?: return
        message.setAttribute("name", params.nickName)
        message.setAttribute("unick", params.imUserName)
        message.setAttribute("img", params.userImg)
        // send_time is the moment of sending, in milliseconds.
        message.setAttribute("send_time", TimeUtils.getNowMills())
        message.chatType = EMMessage.ChatType.ChatRoom
        // Registered before sendMessage so that the outcome reaches the view through this
        // callback; progress reports are ignored.
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                value?.updateMessageStatus(message, EMMessage.Status.SUCCESS)
            }

            override fun onProgress(progress: Int, status: String?) {}

            override fun onError(code: Int, error: String?) {
                value?.sendMessageStatus(message, EMMessage.Status.FAIL)
            }
        })
        EMClient.getInstance().chatManager().sendMessage(message)
        // position is the number the caller passes for the message kind, not an index computed
        // here.
        value?.updateMessageAt(position, message)
    }

    /** Without a login the room's messages are cleared and nothing is sent; empty text is dropped. */
    fun sendTextMessage(roomId: String, content: String, prices: ArrayList<PriceListEntity>) {
        if (!App.getInstance().isLoggedIn()) {
            value?.clearMessages()
            return
        }
        if (TextUtils.isEmpty(content)) return
        send(EMMessage.createTxtSendMessage(EmojiSpanBuilder.build(prices, content), roomId), 1)
    }

    fun sendImageMessage(roomId: String, imgPath: String) =
        send(EMMessage.createImageSendMessage(imgPath, false, roomId), 2)

    fun sendVoiceMessage(roomId: String, seconds: Int, filePath: String) =
        send(EMMessage.createVoiceSendMessage(filePath, seconds, roomId), 3)
}
