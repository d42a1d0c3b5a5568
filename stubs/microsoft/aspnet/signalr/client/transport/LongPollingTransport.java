// Stand-in for the old SignalR Java client (no registry serves it): the long polling transport, in a
// small protocol of its own over HTTP that the stand-in hub (standin.hub) speaks:
//   POST {url}/connect?{query}&hub=H  -> {"connectionId": "..."}           (401 a refused token)
//   POST {url}/send?connectionId=C    {"hub","method","args","id"} -> {"id","result"} or {"id","error"}
//   POST {url}/poll?connectionId=C    -> {"messages": [{"hub","method","args"}...]}, held open by the
//                                        server until it has something or a while has passed (404 when
//                                        the server no longer knows the connection)
//   POST {url}/abort?connectionId=C
package microsoft.aspnet.signalr.client.transport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.HttpConnection;
import microsoft.aspnet.signalr.client.http.InvalidHttpStatusCodeException;

public class LongPollingTransport {
    /** How long a poll may take: longer than the server holds it open. */
    private static final int POLL_TIMEOUT = 60000;
    private static final int REQUEST_TIMEOUT = 15000;

    private final HttpConnection http;

    public LongPollingTransport(Logger logger) {
        this.http = Platform.createHttpConnection(logger);
    }

    /** Opens a connection to the hubs named; answers its id. */
    public String negotiate(String url, String query, String hubs) throws IOException, InvalidHttpStatusCodeException {
        String q = (query == null || query.isEmpty() ? "" : query + "&") + "hub=" + encode(hubs);
        // Blocks and answers the id alone, whereas the SignalR client's negotiate takes the
        // connection and answers a future of its negotiation response.
        return call(url + "/connect?" + q, null, REQUEST_TIMEOUT).getAsJsonObject().get("connectionId").getAsString();
    }

    /** Sends one invocation; answers the server's reply to it. */
    public JsonObject send(String url, String connectionId, JsonObject invocation) throws IOException, InvalidHttpStatusCodeException {
        // Answers the reply synchronously, whereas the SignalR client's send takes a callback and
        // answers a future.
        return call(url + "/send?connectionId=" + encode(connectionId), invocation.toString(), REQUEST_TIMEOUT).getAsJsonObject();
    }

    /** Waits for what the server pushes; answers those messages (none when the wait ran out). */
    public JsonArray poll(String url, String connectionId) throws IOException, InvalidHttpStatusCodeException {
        return call(url + "/poll?connectionId=" + encode(connectionId), "", POLL_TIMEOUT).getAsJsonObject().getAsJsonArray("messages");
    }

    public void abort(String url, String connectionId) throws IOException, InvalidHttpStatusCodeException {
        call(url + "/abort?connectionId=" + encode(connectionId), "", REQUEST_TIMEOUT);
    }

    private JsonElement call(String url, String body, int timeout) throws IOException, InvalidHttpStatusCodeException {
        HttpConnection.Response response = http.execute("POST", url, body == null ? "" : body, timeout);
        if (response.status != 200) throw new InvalidHttpStatusCodeException(response.status, response.body);
        return JsonParser.parseString(response.body);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
