/*
 * Turns chat messages into ChatItem rows, one per message and in the same order. Each item's type
 * number encodes both direction and content type. Received messages take 0..6 and sent ones take
 * the same order plus 7, so TXT is 0 or 7, IMAGE is 1 or 8, and CMD is 6 or 13.
 */
package net.lannevio.copymaster.util2

import com.hyphenate.chat.EMMessage
import net.lannevio.copymaster.chat.adapter.ChatItem

object ChatMessageMapper {
    // 发送方向的条目类型为7~13，接收方向为0~6
    @JvmStatic
    fun toChatItems(allMsg: List<EMMessage>): List<ChatItem> {
        return allMsg.map { msg ->
            if (msg.direct() == EMMessage.Direct.SEND) {
                // A null type is treated as text, so such a sent message gets type 7, and a
                // received one gets type 0 below.
                when (msg.type ?: EMMessage.Type.TXT) {
                    EMMessage.Type.TXT -> ChatItem(7, msg)
                    EMMessage.Type.IMAGE -> ChatItem(8, msg)
                    EMMessage.Type.VIDEO -> ChatItem(9, msg)
                    EMMessage.Type.LOCATION -> ChatItem(10, msg)
                    EMMessage.Type.VOICE -> ChatItem(11, msg)
                    EMMessage.Type.FILE -> ChatItem(12, msg)
                    EMMessage.Type.CMD -> ChatItem(13, msg)
                }
            } else {
                when (msg.type ?: EMMessage.Type.TXT) {
                    EMMessage.Type.TXT -> ChatItem(0, msg)
                    EMMessage.Type.IMAGE -> ChatItem(1, msg)
                    EMMessage.Type.VIDEO -> ChatItem(2, msg)
                    EMMessage.Type.LOCATION -> ChatItem(3, msg)
                    EMMessage.Type.VOICE -> ChatItem(4, msg)
                    EMMessage.Type.FILE -> ChatItem(5, msg)
                    EMMessage.Type.CMD -> ChatItem(6, msg)
                }
            }
        }
    }
}

/** The rows of a chat list for these messages (GroupChatFragment maps its pages so). */
fun List<EMMessage>.toChatItems(): List<ChatItem> = ChatMessageMapper.toChatItems(this)
