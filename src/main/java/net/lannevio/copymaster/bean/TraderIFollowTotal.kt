package net.lannevio.copymaster.bean

/**
 * The totals over the traders the user follows.
 */
class TraderIFollowTotal(
    val profit: Float? = null,
    val lots: Double = 0.0,
    val todayProfit: Float? = null,
)
