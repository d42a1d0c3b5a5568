// Stand-in for the old SignalR Java client (no registry serves it): one hub of a connection. The app
// invokes the hub's methods and is told of what the hub pushes under a method name.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class HubProxy {
    private final HubConnection connection;
    private final String hubName;
    private final Map<String, List<Consumer<JsonArray>>> handlers = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    /** Calls a method of the hub with the arguments (sent as JSON); completes with its result. */
    public CompletableFuture<JsonElement> invoke(String method, Object... args) {
        // Answers a CompletableFuture of the raw JSON result, whereas the SignalR client's invoke
        // answers a SignalRFuture, of Void unless a result class comes first.
        return connection.invoke(hubName, method, args);
    }

    /** Runs handler with the arguments of each push of method, on the connection's polling thread. */
    public void on(String method, Consumer<JsonArray> handler) {
        handlers.computeIfAbsent(method.toLowerCase(), k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    void dispatch(String method, JsonArray args) {
        List<Consumer<JsonArray>> list = handlers.get(method.toLowerCase());
        if (list != null) for (Consumer<JsonArray> h : list) h.accept(args);
    }
}
