/*
 * View contract that shows a countdown for a Long time, hides it and reports load failures.
 */
package net.lannevio.copymaster.basic

interface CountdownView : LoadFailed {
    fun showCountdown(time: Long)

    fun hideCountdown()
}
