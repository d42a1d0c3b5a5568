/*
 * Order screen callbacks: the order type, plain messages, coloured messages with a resource id, a
 * titled choice list, and a hint.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.TextColor

interface OrderActionView {

    fun showOrderType(type: EnOrderType)

    fun showMessage(message: String)

    fun showChoices(title: String, choices: Array<String>)

    fun showColoredMessage(color: TextColor, hint: String, msg: String, adjustResource: Int)

    fun showHint(hint: String)
}
