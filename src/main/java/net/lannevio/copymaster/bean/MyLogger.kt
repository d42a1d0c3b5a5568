/*
 * Adapts the SignalR client's Logger to the app's Logger2 and prefixes every line.
 */
package net.lannevio.copymaster.bean

import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Logger
import net.lannevio.copymaster.util2.Logger2

/**
 * The SignalR client's log, written to the app's connection log; critical lines go to the error
 * log.
 */
class MyLogger : Logger {
    override fun log(message: String?, level: LogLevel?) {
        // Any other level, null included, goes to the connection log; a null message prints as
        // "null".
        if (level == LogLevel.Critical) Logger2.error("[log-signalr] $message")
        else Logger2.logConnection("[log-signalr] $message")
    }
}
