package net.lannevio.copymaster.bean

/**
 * A new pending order (limit or stop): [type] is the EnOrderType ordinal, [volume] in lots,
 * [price] the trigger price. [timeFormat] is how long it stays: 1 for today only, anything else
 * until cancelled. [contractSize] is stamped from the symbol's config before sending, so the raw
 * quantity is volume × contractSize.
 */
class NewPendingOrder(
    val userId: String,
    val symbol: String,
    val type: Int,
    val volume: Double,
    @get:JvmName("getOrderPrice")
    val price: Float,
    @get:JvmName("getTP")
    val takeProfit: Float,
    @get:JvmName("getSL")
    val stopLoss: Float,
    @get:JvmName("getTypeTime")
    val timeFormat: Int,
    var contractSize: Float = 0f,
)
