package net.lannevio.copymaster.bean

/**
 * A change to the stop loss and take profit of open position [ticket] on [contract] (the
 * symbol). [type] is the request's order type code ("P" for a position).
 */
class ModifyPosition(
    val requestId: Int,
    val login: Long,
    val ticket: Long,
    val price: Float,
    val SL: Float,
    val TP: Float,
    val type: String,
    val contract: String,
)
