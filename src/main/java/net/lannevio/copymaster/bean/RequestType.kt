/*
 * Callers of ProductService choose one of these values. DataSyncManager maps the seven trade
 * values to hub methods and returns early for the other three.
 */
package net.lannevio.copymaster.bean

/**
 * What ProductService is asked to do: connection control (log in, reconnect, stop) or a trade
 * request whose payload waits in MemoryCache.
 */
enum class RequestType {
    LOG_IN,
    RECONNECT,
    STOP,
    CHANGE_PASSWORD,
    CREATE_TRADE,
    CREATE_ORDER,
    TRADE_UPDATE_ORDER,
    TRADE_CLOSE_ORDER,
    TRADE_CLOSE_POSITION,
    TRADE_STOP_LIMIT,
}
