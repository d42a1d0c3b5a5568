/*
 * Capital screen callbacks: the Capital summary, a blotter list given as an ArrayList, and more
 * blotters appended from any List.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Capital
import net.lannevio.copymaster.bean.CapitalBlotter

interface CapitalBlotterView : LoadFailed {
    fun showBlotters(blotters: ArrayList<CapitalBlotter>)

    fun showCapital(capital: Capital)

    fun appendBlotters(blotters: List<CapitalBlotter>)
}
