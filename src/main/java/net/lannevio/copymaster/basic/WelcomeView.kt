/*
 * Two callbacks for the start screen, with no parameters and no results.
 */
package net.lannevio.copymaster.basic

interface WelcomeView {
    /** The products are to be loaded. */
    fun onLoadData()

    /** The products are in: go on to the main screen. */
    fun showLoading()
}
