package net.lannevio.copymaster.bean

import java.io.Serializable

/**
 * A trader's page: [incomeRate] and [huiche] (the drawdown) in percent, [winRate] as a fraction,
 * [price] the subscription price in points (0 free), [followFlag] 0 while the user does not
 * follow, [transactionPeriod] as the server's text, [discountInfo] the price factors of the
 * subscription lengths.
 */
class TraderInfo(
    val name: String = "",
    val userImg: String = "",
    val summary: String = "",
    val price: Int = 0,
    val followFlag: Int = 0,
    val followersCount: Long = 0L,
    val hotTimes: Int = 0,
    val followIncome: Double = 0.0,
    val incomeRate: Double = 0.0,
    val balanceNetRate: Double = 0.0,
    val totalIncome: Double = 0.0,
    val winRate: Double = 0.0,
    val huiche: Double = 0.0,
    val transactionPeriod: String? = null,
    val discountInfo: DiscountInfo = DiscountInfo(),
) : Serializable {

    /**
     * The subscription lengths in months ([KeyAndValueItem.key]) with their price factors
     * ([KeyAndValueItem.value]).
     */
    class DiscountInfo(val mapList: ArrayList<KeyAndValueItem> = ArrayList()) : Serializable
}
