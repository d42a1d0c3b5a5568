/*
 * The message centre list contract. showMessages and appendMessages are default forwards to
 * onLoadSuccessful and onAppendData, so an implementer writes only those callbacks.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IMessage

/**
 * The message centre list: the first page, a further page, or a failure (code -1: no answer).
 */
interface MessageAllView {
    fun onLoadSuccessful(data: List<IMessage>, limit: Int)
    fun onAppendData(data: List<IMessage>, limit: Int)
    fun onLoadFailed(code: Int, msg: String? = null)

    fun showMessages(data: List<IMessage>, limit: Int) = onLoadSuccessful(data, limit)
    fun appendMessages(data: List<IMessage>, limit: Int) = onAppendData(data, limit)
}
