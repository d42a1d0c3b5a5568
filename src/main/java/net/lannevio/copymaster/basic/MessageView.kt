/*
 * Paged IMessage list callbacks, each taking the data and its page number.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IMessage

interface MessageView : LoadFailed {
    fun showMessages(data: List<IMessage>, page: Int)

    fun appendMessages(data: List<IMessage>, pager: Int)
}
