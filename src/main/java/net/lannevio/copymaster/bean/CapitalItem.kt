package net.lannevio.copymaster.bean

/**
 * One money movement of the trade account: [type] is "Deposit" or "Withdrawal".
 */
class CapitalItem(
    val type: String = "",
    val amount: Double = 0.0,
    val currency: String = "",
    val time: String = "",
    val status: String = "",
)
