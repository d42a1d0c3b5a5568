package net.lannevio.copymaster.basic

import android.content.Intent
import net.lannevio.copymaster.bean.ListedItem

/**
 * Paged list: show replaces the items, append adds the next page; total is the full count.
 */
interface ListedItemView : LoadFailed {
    fun navigateTo(nextActivityIntent: Intent)

    fun showListedItems(itemList: ArrayList<ListedItem>, total: Int)

    fun appendListedItems(itemList: ArrayList<ListedItem>, total: Int)
}
