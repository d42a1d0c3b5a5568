/*
 * Single callback that receives a list of Mt5Order rows to show.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.sqlite.Mt5Order

interface Mt5OrderView {
    fun showMt5Orders(orders: List<Mt5Order>)
}
