/*
 * The customer service chat contract: the chat presenter's MessageStatusListener calls are mapped,
 * by position, onto the screen's own callbacks.
 */
package net.lannevio.copymaster.basic

import com.hyphenate.chat.EMMessage

/**
 * The customer service screen: a message's sending ended (sent or failed), a message to add to
 * the list (type 1 text, 2 picture), or a send without a login, as the chat presenter reports them
 * through MessageStatusListener.
 */
interface OnlineServerView : MessageStatusListener {
    fun onUserNoLogin()
    fun onSendMessageFail(emMessage: EMMessage, fail: EMMessage.Status)
    fun onSendMessageSuccess(emMessage: EMMessage, success: EMMessage.Status)
    fun onSendChatFragment(type: Int, emMessage: EMMessage)

    /**
     * A status update goes to onSendMessageSuccess with whatever status it carries.
     */
    override fun updateMessageStatus(message: EMMessage, status: EMMessage.Status) = onSendMessageSuccess(message, status)
    /**
     * A send result goes to onSendMessageFail with whatever status it carries.
     */
    override fun sendMessageStatus(message: EMMessage, result: EMMessage.Status) = onSendMessageFail(message, result)
    /**
     * The list position arrives as onSendChatFragment's type.
     */
    override fun updateMessageAt(position: Int, message: EMMessage) = onSendChatFragment(position, message)
    /**
     * Clearing the messages is reported as onUserNoLogin.
     */
    override fun clearMessages() = onUserNoLogin()
}
