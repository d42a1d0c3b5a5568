package net.lannevio.copymaster.bean

/**
 * A follower of a trader: the follower's account and name, the profit of the copied orders, the
 * points paid, since when (ms), 1 for a real account and 1 while still following.
 */
class TraderFollower(
    val accountId: String = "",
    val nickName: String = "",
    val profit: Double = 0.0,
    val amount: Long = 0L,
    val followTime: Long = 0L,
    val real: Int = 0,
    val following: Int = 0,
)
