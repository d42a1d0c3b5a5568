package net.lannevio.copymaster.bean

/**
 * One deposit or withdrawal record: [money] in the payment currency at [exchangeRate], [usd] the
 * same in dollars after the [fee]; [subtime] is the submit time in milliseconds as text.
 */
class CapitalBlotter(
    val fromSystemTxt: String = "",
    val merTxNo: String = "",
    val subtime: String = "0",
    val money: Double = 0.0,
    val exchangeRate: String = "",
    val fee: Double = 0.0,
    val usd: Double = 0.0,
    val comment: String = "",
    val stateTxt: String = "",
)
