/*
 * List screen contract, also reachable as ListedView. Implementers write only the three on-
 * callbacks: navigateTo, showListedItems and appendListedItems forward to onGotoWhereFilter,
 * onLoadDataSuccess and onLoadMoreSuccess, and total arrives there as limit.
 */
package net.lannevio.copymaster.basic

import android.content.Intent
import net.lannevio.copymaster.bean.ListedItem

typealias ListedView = ListedItemView

interface ListedItemView : LoadFailed {
    fun navigateTo(nextActivityIntent: Intent) = onGotoWhereFilter(nextActivityIntent)

    fun showListedItems(itemList: ArrayList<ListedItem>, total: Int) = onLoadDataSuccess(itemList, total)

    fun appendListedItems(itemList: ArrayList<ListedItem>, total: Int) = onLoadMoreSuccess(itemList, total)

    fun onGotoWhereFilter(intent: Intent)

    fun onLoadDataSuccess(data: ArrayList<ListedItem>, limit: Int)

    fun onLoadMoreSuccess(data: ArrayList<ListedItem>, limit: Int)
}
