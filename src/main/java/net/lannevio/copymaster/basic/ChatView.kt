/*
 * Chat callbacks for EMMessage status changes, a send result, replacing the message at a position
 * (null allowed), and clearing.
 */
package net.lannevio.copymaster.basic

import com.hyphenate.chat.EMMessage

interface ChatView {
    fun updateMessageStatus(message: EMMessage, status: EMMessage.Status)

    fun updateMessageAt(position: Int, message: EMMessage?)

    fun clearMessages()

    fun sendMessageStatus(message: EMMessage, result: EMMessage.Status)
}
