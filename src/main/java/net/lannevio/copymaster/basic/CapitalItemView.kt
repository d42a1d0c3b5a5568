/*
 * Paged capital item callbacks: show or append an ArrayList of items, each with its pager number.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.CapitalItem

interface CapitalItemView : LoadFailed {
    fun showCapitalItems(items: ArrayList<CapitalItem>, pager: Int)

    fun appendCapitalItems(items: ArrayList<CapitalItem>, pager: Int)

}
