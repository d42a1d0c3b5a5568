// Stand-in for the old SignalR Java client (no registry serves it): told of an error on a connection.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
