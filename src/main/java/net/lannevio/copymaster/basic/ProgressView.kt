/*
 * Progress callbacks: setProgress takes a max value, and hideProgress dismisses the progress.
 */
package net.lannevio.copymaster.basic

interface ProgressView : LoadFailed {
    fun setProgress(max: Int)

    fun hideProgress()
}
