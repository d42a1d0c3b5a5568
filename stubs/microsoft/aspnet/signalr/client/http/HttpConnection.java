// Stand-in for the old SignalR Java client (no registry serves it): one HTTP exchange of a transport.
package microsoft.aspnet.signalr.client.http;

import java.io.IOException;

/**
 * Blocks here; the client's execute returns a future and takes a callback.
 */
public interface HttpConnection {

    /** Sends a request (body null for none) and waits up to timeoutMillis for the whole answer. */
    Response execute(String method, String url, String body, int timeoutMillis) throws IOException;

    /** An answer: its status code and its text. */
    final class Response {
        public final int status;
        public final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
