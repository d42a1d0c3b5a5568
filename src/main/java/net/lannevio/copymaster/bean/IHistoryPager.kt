package net.lannevio.copymaster.bean

/**
 * One page of a trade history, with the totals of the whole range: [totalVol] the volume in lots
 * and [totalPrice] the profit.
 */
class IHistoryPager<T>(
    val list: ArrayList<T> = ArrayList(),
    val size: Int = 0,
    val offset: Int = 0,
    val totalVol: Double = 0.0,
    val totalPrice: Double = 0.0,
)
