package net.lannevio.copymaster.bean

/**
 * One balance change of the trade account: [action] 0 or 1 a deposit or withdrawal, 2 a credit or
 * debit by its sign; [time] in milliseconds.
 */
class CapitalHistory(
    val profit: Double = 0.0,
    val time: Long = 0L,
    val action: Int = 0,
)
