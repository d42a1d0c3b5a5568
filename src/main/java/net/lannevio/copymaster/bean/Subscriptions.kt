package net.lannevio.copymaster.bean

/**
 * A subscription to a trader; [autoFollow] 1 while it renews itself.
 */
class Subscriptions(
    val orderId: String = "",
    val traderId: String = "",
    var autoFollow: Int = 0,
)
