package net.lannevio.copymaster.bean

/**
 * A subscription to a trader; [autoFollow] 1 while it renews itself. [name] is the trader's,
 * [months] and [points] what was bought, [endTime] (ms) when it ends.
 */
class Subscriptions(
    val orderId: String = "",
    val traderId: String = "",
    var autoFollow: Int = 0,
    val name: String = "",
    val months: Int = 0,
    val points: Long = 0L,
    val endTime: Long = 0L,
)
