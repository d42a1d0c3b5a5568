/*
 * Screen callbacks that either show a Capital object or clear it.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Capital

interface CapitalView : LoadFailed {
    fun clearCapital()

    fun showCapital(capital: Capital)

}
