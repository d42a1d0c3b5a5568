package net.lannevio.copymaster.bean

/**
 * The trading settings of one symbol, as the trading server sends them.
 *
 * Volumes are in lots; [contractSize] converts lots to the raw amount the server trades
 * (raw = lots × contractSize). [offset] is the volume step the steppers add, [tickStep] the
 * price step, [point] the price of one point. A stop or limit must keep [stopLimitPrice] (in
 * price) or [stopLimitPoint] (in points) from the market. [isTrading] is 0 while the symbol is
 * closed for trading.
 */
class SymbolConfig(
    var symbol: String,
    var description: String,
    var digits: Int,
    var stopLimitPoint: Int,
    var stopLimitPrice: Float,
    var contractSize: Float,
    var point: Double,
    var spreadDiff: Double,
    var volumeMax: Double,
    var volumeMin: Double,
    var offset: Double,
    var isTrading: Int,
    var tickStep: Float,
    var stopsLevel: Int,
    var calcMode: String,
) {
    /** The volume step; the same step the steppers move by. */
    val volumeStep: Double
        get() = offset
}
