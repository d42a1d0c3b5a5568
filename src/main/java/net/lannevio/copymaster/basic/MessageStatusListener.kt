/*
 * Declares the same four message callbacks as ChatView, except that updateMessageAt takes a
 * non-null EMMessage.
 */
package net.lannevio.copymaster.basic

import com.hyphenate.chat.EMMessage

interface MessageStatusListener {
    fun updateMessageStatus(message: EMMessage, status: EMMessage.Status)

    fun updateMessageAt(position: Int, message: EMMessage)

    fun clearMessages()

    fun sendMessageStatus(message: EMMessage, result: EMMessage.Status)
}
