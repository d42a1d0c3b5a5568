/*
 * Text and dialog callbacks: a title, a title with a message, a full two-button dialog, button
 * labels, a hint, a subtitle, a warning, and a notice.
 */
package net.lannevio.copymaster.basic

interface TextActionView {
    fun showTitle(title: String)

    fun showTitleAndMessage(title: String, message: String)

    fun showFullDialog(title: String, message: String, confirmText: String, cancelText: String)

    fun showButtonText(btn1Text: String)

    fun showDialogButtons(confirmText: String, cancelText: String)

    fun setHint(hint: String)

    fun setSubtitle(subTitle: String)

    fun showWarning(message: String)

    /**
     * setLimitAmount also reaches this callback, passing its amount unchanged.
     */
    fun showNotice(message: String)

    /** The take profit's amount, which the screen shows as its notice. */
    fun setLimitAmount(amount: String) = showNotice(amount)
}
