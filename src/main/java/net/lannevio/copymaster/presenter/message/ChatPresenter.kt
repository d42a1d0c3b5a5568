/*
 * Builds Hyphenate one-to-one chat messages of voice, text and image kinds and hands each to the
 * chat manager to send. Each message is stamped with the logged-in user's nickname, IM user name,
 * avatar and the current time in milliseconds. Text first goes through sensitive-word masking and
 * EmojiSpanBuilder. Text and image sends report their outcome to the MessageStatusListener held by
 * ValueHolder, and they place the message in the view with updateMessageAt right after sendMessage
 * is called. The voice path never touches the view.
 */
package net.lannevio.copymaster.presenter.message

import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.MessageStatusListener
import net.lannevio.copymaster.chat.PriceListEntity
import net.lannevio.copymaster.chat.SensitiveWordFilter
import net.lannevio.copymaster.chat.emoji.EmojiSpanBuilder
import net.lannevio.copymaster.presenter.ValueHolder
import net.lannevio.copymaster.util2.Logger2

class ChatPresenter(view: MessageStatusListener) : ValueHolder<MessageStatusListener>() {

    /**
     * The view is handed to ValueHolder through onResult, and the callbacks below reach it only
     * through value, which they read null-safely.
     */
    init {
        onResult(view)
    }

    /**
     * Words given to SensitiveWordFilter.maskWords in sendTxtMessage; the array is built on first
     * use.
     */
    private val sensitiveWords: Array<String> by lazy {
        arrayOf("中国大陆", "fuck")
    }

    /**
     * 发送语音消息
     */
    fun sendVoiceMessage(toChatId: String, seconds: Float, filePath: String) {
        // Nothing is sent when loginParam is null, since the sender attributes come from it.
        App.getInstance().loginParam?.let { params ->
            val message = EMMessage.createVoiceSendMessage(filePath, seconds.toInt(), toChatId)
            message.setAttribute("name", params.nickName)
            message.setAttribute("unick", params.imUserName)
            message.setAttribute("img", params.userImg)
            message.setAttribute("send_time", TimeUtils.getNowMills())
            message.chatType = EMMessage.ChatType.Chat
            message.setMessageStatusCallback(object : EMCallBack {
                override fun onSuccess() {

                }

                override fun onProgress(progress: Int, status: String) {

                }

                override fun onError(code: Int, error: String) {

                }

            })
            EMClient.getInstance().chatManager().sendMessage(message)
        }
    }

    /**
     * 发送文字消息
     */
    fun sendTxtMessage(chatId: String, content: String) {
        // When the user is not logged in, the view's messages are cleared and nothing is sent.
        if (!App.getInstance().isLoggedIn()) {
            value?.clearMessages()
        } else {
            // Only null or zero-length content is dropped here; a string of spaces still goes on
            // to masking and sending.
            if (TextUtils.isEmpty(content)) return

            val spanExtra: ArrayList<PriceListEntity> = ArrayList()
            // Masking runs on the raw typed text before emoji spans are built from it.
            val contentNew = SensitiveWordFilter.maskWords(content, sensitiveWords)
            val message = EMMessage.createTxtSendMessage(
                EmojiSpanBuilder.build(spanExtra, contentNew),
                chatId
            )
            val params = App.getInstance().loginParam
            message.setAttribute("name", params.nickName)
            message.setAttribute("unick", params.imUserName)
            message.setAttribute("img", params.userImg)
            message.setAttribute("send_time", TimeUtils.getNowMills())
            message.chatType = EMMessage.ChatType.Chat
            // The status callback is set before sendMessage is called; either outcome is a no-op
            // when value is null.
            message.setMessageStatusCallback(object : EMCallBack {
                override fun onSuccess() {
                    Logger2.info("[chat-1]发送成功 1")
                    value?.updateMessageStatus(message, EMMessage.Status.SUCCESS)
                }

                override fun onProgress(progress: Int, status: String?) {

                }

                override fun onError(code: Int, error: String?) {
                    Logger2.error("[chat-1]发送失败：code=$code;error=$error")
                    value?.sendMessageStatus(message, EMMessage.Status.FAIL)
                }
            })
            EMClient.getInstance().chatManager().sendMessage(message)
            // The view gets the message as soon as sendMessage returns, before either callback
            // reports its final status.
            value?.updateMessageAt(1, message)
        }
    }

    /**
     * 发送图片消息
     */
    fun sendImageMessage(chatId: String, imgPath: String) {
        // Passing false for the original-image flag sends a compressed image rather than the full
        // file.
        val message = EMMessage.createImageSendMessage(imgPath, false, chatId)
        // Here a missing loginParam just returns, after the message object is created but before
        // anything is sent.
        val params = App.getInstance().loginParam ?: return
        message.setAttribute("name", params.nickName)
        message.setAttribute("unick", params.imUserName)
        message.setAttribute("img", params.userImg)
        message.setAttribute("send_time", TimeUtils.getNowMills())

        message.chatType = EMMessage.ChatType.Chat
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                value?.updateMessageStatus(message, EMMessage.Status.SUCCESS)
            }

            override fun onProgress(progress: Int, status: String?) {

            }

            override fun onError(code: Int, error: String?) {
                value?.sendMessageStatus(message, EMMessage.Status.FAIL)
            }
        })

        EMClient.getInstance().chatManager().sendMessage(message)
        // Same early placement in the view as the text path, with a different index argument.
        value?.updateMessageAt(2, message)
    }


}
