package net.lannevio.copymaster.bean

/**
 * An order of a trader as the copy-trading lists show it: [action] is the EnOrderType ordinal,
 * [volume] in lots, [totalVol] the lots copied by followers and [totalPep] their count; times in
 * milliseconds, [closeTime] null while the order is open.
 */
class TraderOrder(
    val symbol: String = "",
    val action: Int = 0,
    val volume: Double = 0.0,
    val profit: Double = 0.0,
    val priceOpen: Double = 0.0,
    val priceCurrent: Double = 0.0,
    val priceClose: Double = 0.0,
    val totalVol: Double = 0.0,
    val totalPep: Int = 0,
    val openTime: Long = 0L,
    val closeTime: Long? = null,
)
