/*
 * Holds the logged-in user and converts the wallet between points and money with BigDecimal. Money
 * is rounded down to cents and points up to whole points. For non-negative values, a conversion
 * therefore never shows more money, or asks for fewer points, than the exact result.
 */
package net.lannevio.copymaster.bean

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The logged-in user as the login and token calls return it: the trade account and its tokens,
 * the profile, the IM account and the trader settings.
 *
 * [type] is the account type as text ("0" a demo account); [traderType] 1 marks a listed trader
 * and 2 a user who follows one. [price] is the trader's subscription price in points
 * and [wallet] the user's wallet balance in points.
 */
class LoginParam(
    var accountId: String = "",
    var accessToken: String = "",
    var refreshToken: String = "",
    var cmsUserInfo: CmsUserInfo? = null,
    var nickName: String = "",
    var expert: Boolean = false,
    var name: String = "",
    var phone: String = "",
    var email: String = "",
    var userImg: String = "",
    var type: String = "",
    var traderId: String = "",
    var summary: String = "",
    var traderType: Int? = 0,
    @SerializedName("IMUserName")
    @get:JvmName("getIMUserName")
    @set:JvmName("setIMUserName")
    var imUserName: String = "",
    var aid: String = "",
    var company: String = "",
    var price: Int = 0,
    var country: String = "",
    var regTime: String = "",
    var wallet: Int = 0,
) {
    /**
     * The wallet in money: points divided by [walletRatio] (points per unit of money), to 2
     * decimals rounded down, e.g. 1234 points at 100 give 12.34. A ratio of 0 or less gives 0.
     */
    fun getWalletAmount(walletRatio: Float): Double {
        // Without this guard, a zero divisor would make BigDecimal.divide throw
        // ArithmeticException. A NaN ratio passes the test and then throws NumberFormatException
        // in BigDecimal's string constructor.
        if (walletRatio <= 0f) return 0.0
        // The ratio goes through toString so BigDecimal sees its short decimal form (0.1f as 0.1)
        // rather than the float's exact binary value. DOWN truncates toward zero: 999 points at 3
        // give 333.00, and -5 points at 100 give -0.05.
        return BigDecimal(wallet).divide(BigDecimal(walletRatio.toString()), 2, RoundingMode.DOWN).toDouble()
    }

    /**
     * The points an [amount] of money is worth at [walletRatio] points per unit, in whole points
     * rounded up, e.g. 12.345 at 100 gives 1235.
     */
    fun getWalletPointByAmount(amount: Double, walletRatio: Float): Long =
        BigDecimal(amount.toString()).multiply(BigDecimal(walletRatio.toString()))
            .setScale(0, RoundingMode.UP).toLong()

    /**
     * The identity data of the user's CMS profile; [IDCode] is the ID card number.
     */
    class CmsUserInfo(
        val IDCode: String? = null,
    )
}
