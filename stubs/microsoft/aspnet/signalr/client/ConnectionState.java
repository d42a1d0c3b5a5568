// Stand-in for the old SignalR Java client (no registry serves it): the states of a hub connection.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
