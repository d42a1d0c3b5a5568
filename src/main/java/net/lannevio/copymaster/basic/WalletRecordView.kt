/*
 * Paged wallet record callbacks; showWalletRecords takes an ArrayList, while appendWalletRecords
 * accepts any List.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.WalletRecord

interface WalletRecordView : LoadFailed {

    fun showWalletRecords(data: ArrayList<WalletRecord>, page: Int)

    fun appendWalletRecords(data: List<WalletRecord>, page: Int)

}
