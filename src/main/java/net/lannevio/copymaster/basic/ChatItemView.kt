/*
 * Chat list callbacks that build an item View from file names and a position, and track EMMessage
 * status, the message at a position, and clearing.
 */
package net.lannevio.copymaster.basic

import android.view.View
import com.hyphenate.chat.EMMessage

interface ChatItemView {

    fun createItemView(fileNames: List<String>,position: Int): View

    /**
     * Entries in the list may be null.
     */
    fun showViews(videoViews: ArrayList<View?>)

    fun updateMessageStatus(message: EMMessage, status: EMMessage.Status)

    fun updateMessageAt(position: Int, message: EMMessage?)

    fun clearMessages()

    fun sendMessageStatus(message: EMMessage, result: EMMessage.Status)
}
