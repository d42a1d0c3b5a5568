/*
 * Backs the rows of the wallet lists. Its item type depends on which list loaded it, not on its
 * own type.
 */
package net.lannevio.copymaster.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A wallet record: [type] is the WalletPayType ordinal, [dx] the points moved, [amount] the money
 * of a top-up or withdrawal, [balance] the points after it, [status] 0 pending, 1 done, else
 * failed; [regTime] in milliseconds.
 *
 * The list a record was loaded for tags it with that list's type ([setReType]): the charge list
 * (type 1) shows charge rows (item type 1), every other list record rows (item type 0).
 */
class WalletRecord(
    val aid: String = "",
    val type: Int = 0,
    val dx: Double = 0.0,
    val amount: Double = 0.0,
    val balance: Double = 0.0,
    val status: Int = 0,
    val regTime: Long = 0L,
    val payUserAccount: String = "",
) : MultiItemEntity, Serializable {

    /**
     * Starts at 0, so a record that was never tagged shows as a record row.
     */
    private var reType: Int = 0

    fun setReType(reType: Int) {
        this.reType = reType
    }

    /**
     * Any reType other than 1, such as 2 or -1, gives item type 0.
     */
    override fun getItemType(): Int = if (reType == 1) 1 else 0
}
