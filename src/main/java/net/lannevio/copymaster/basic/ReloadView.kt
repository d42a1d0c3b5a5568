/*
 * Callbacks to show and hide a loading indicator, with no parent interface.
 */
package net.lannevio.copymaster.basic

interface ReloadView {
    fun showLoading()

    fun hideLoading()
}
