/*
 * Callbacks for the trader application screen: the loaded application state as an int code, and a
 * notice that the application went through, besides LoadFailed's.
 */
package net.lannevio.copymaster.basic

/**
 * Applying to become a listed trader (ListedIssueActivity): the application's state (-1 none, 0
 * pending, 1 accepted, 2 refused) and the application sent.
 */
interface TraderIssueView : LoadFailed {
    fun onLoadConfig(b: Int)

    fun onApplyToTraderSuccess()
}
