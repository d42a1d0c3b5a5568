// Stand-in for the old SignalR Java client (no registry serves it): where the client writes its log.
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
