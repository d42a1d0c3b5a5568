package net.lannevio.copymaster.bean

/**
 * One page of the capital history, with the money in and out over the whole range.
 */
class IHistoryCapitalPager(
    val list: ArrayList<CapitalHistory> = ArrayList(),
    val size: Int = 0,
    val offset: Int = 0,
    val inTotal: Double = 0.0,
    val outTotal: Double = 0.0,
)
