// Stand-in for the old SignalR Java client (no registry serves it): what a platform supplies to the
// client, its HTTP connection and its name.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.HttpConnection;

public interface PlatformComponent {
    HttpConnection createHttpConnection(Logger logger);

    String getOSName();
}
