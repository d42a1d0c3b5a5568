// Stand-in for the old SignalR Java client (no registry serves it): the server answered a status
// other than 200 (401 for a refused token, 404 for a connection it no longer knows, ...).
package microsoft.aspnet.signalr.client.http;

public class InvalidHttpStatusCodeException extends Exception {
    private final int statusCode;

    public InvalidHttpStatusCodeException(int statusCode, String body) {
        super("HTTP " + statusCode + (body == null || body.isEmpty() ? "" : ": " + body));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
