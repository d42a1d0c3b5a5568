package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.KeyAndValueItem

/**
 * Key-value screen; onEmpty is called when there are no items to show.
 */
interface KeyValueView : LoadFailed {
    fun showKeyValues(keyAndValueItemList: ArrayList<KeyAndValueItem>)

    fun onEmpty()
}
