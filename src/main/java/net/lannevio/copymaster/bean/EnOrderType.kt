/*
 * Reordering or inserting constants would shift every ordinal, and so change which server code
 * each constant reads and sends.
 */
package net.lannevio.copymaster.bean

/**
 * The order types, in the order of the MT4 operation codes: the ordinal is the code the trading
 * server uses (OP_BUY = 0 … OP_SELL_STOP = 5), so `values()[type]` reads a server order type.
 */
enum class EnOrderType {
    OP_BUY,
    OP_SELL,
    OP_BUY_LIMIT,
    OP_SELL_LIMIT,
    OP_BUY_STOP,
    OP_SELL_STOP,
}
