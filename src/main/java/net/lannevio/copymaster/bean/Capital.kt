package net.lannevio.copymaster.bean

/**
 * The money of the trade account as the CMS reports it.
 */
class Capital(
    val balance: Double = 0.0,
    val equity: Double = 0.0,
    val margin_free: Double = 0.0,
)
