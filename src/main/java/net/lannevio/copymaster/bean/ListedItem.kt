package net.lannevio.copymaster.bean

/**
 * A listed trader as the trader list shows it: [chartPoint] are the points of its small income
 * chart, [incomeRate] in percent, [averageHoldingTime] in hours, [price] the subscription price in
 * points (0 free) and [followFlag] 1 when the user already follows.
 */
class ListedItem(
    val traderId: String = "",
    val name: String = "",
    val company: String = "",
    val userImg: String = "",
    val chartPoint: List<String>? = null,
    val incomeRate: Double = 0.0,
    val plRatio: Double = 0.0,
    val income: Double = 0.0,
    val transactionPeriod: Double = 0.0,
    val averageHoldingTime: Double = 0.0,
    val followersCount: Long = 0L,
    val followFlag: Int = 0,
    val price: Int = 0,
)
