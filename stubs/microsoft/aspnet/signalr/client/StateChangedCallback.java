// Stand-in for the old SignalR Java client (no registry serves it): told of each change of a
// connection's state.
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {
    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
