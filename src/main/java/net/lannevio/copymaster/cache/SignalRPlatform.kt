/*
 * Supplies the SignalR client with its platform component: it returns the library's default HTTP
 * connection built with the given logger and reports the OS name as android.
 */
package net.lannevio.copymaster.cache

import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.PlatformComponent
import microsoft.aspnet.signalr.client.http.HttpConnection

/**
 * Android下使用SignalR的客户端的Platform
 *
 */
class SignalRPlatform : PlatformComponent {

    override fun createHttpConnection(logger: Logger?): HttpConnection {
        val connection = Platform.createDefaultHttpConnection(logger)
        return connection
    }

    override fun getOSName(): String {
        return "android"
    }
}
