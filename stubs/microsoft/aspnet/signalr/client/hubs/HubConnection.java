// Stand-in for the old SignalR Java client (no registry serves it): a connection to a server's hubs
// over the long polling transport. start negotiates and then polls on a thread of its own; a poll the
// server can't be reached for goes Reconnecting and is retried for RECONNECT_WINDOW before the
// connection gives up; a status the server answers (e.g. 404, it forgot the connection) ends the
// connection at once. Either end goes Disconnected and tells the error callbacks.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.InvalidHttpStatusCodeException;
import microsoft.aspnet.signalr.client.transport.LongPollingTransport;

public class HubConnection {
    static final long RECONNECT_WINDOW = 20000;
    private static final Gson GSON = new Gson();
    private static final ExecutorService SENDER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "signalr-send");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();
    private final List<ErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
    private final List<StateChangedCallback> stateCallbacks = new CopyOnWriteArrayList<>();
    private final List<Runnable> connectedCallbacks = new CopyOnWriteArrayList<>();
    private final List<Runnable> slowCallbacks = new CopyOnWriteArrayList<>();
    private final AtomicInteger invocationId = new AtomicInteger();

    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile LongPollingTransport transport;
    private volatile String connectionId;

    /** url is the server's; with useDefaultUrl the hubs sit under its path "signalr". */
    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.url = useDefaultUrl ? base + "/signalr" : base;
        this.queryString = queryString;
        this.logger = logger;
    }

    /**
     * Returns the same proxy for a name in any state, while the client throws once the connection
     * has left Disconnected.
     */
    public HubProxy createHubProxy(String hubName) {
        return proxies.computeIfAbsent(hubName, name -> new HubProxy(this, name));
    }

    /**
     * Every callback added stays and runs, while the client keeps only the last handler given, as
     * it does for stateChanged, connected and connectionSlow.
     */
    public void error(ErrorCallback callback) {
        errorCallbacks.add(callback);
    }

    public void stateChanged(StateChangedCallback callback) {
        stateCallbacks.add(callback);
    }

    public void connected(Runnable callback) {
        connectedCallbacks.add(callback);
    }

    /** Keeps the callback, which never runs: this transport has no measure of a slow connection. */
    public void connectionSlow(Runnable callback) {
        slowCallbacks.add(callback);
    }

    public ConnectionState getState() {
        return state;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Connects on a thread of its own; the future completes once connected (the connected callbacks
     * have run) or fails with what stopped it. A status the server refused the connection with also
     * reaches the error callbacks.
     */
    public CompletableFuture<Void> start(LongPollingTransport transport) {
        // The client's start takes any ClientTransport and returns a SignalRFuture, while this one
        // takes only long polling and returns a CompletableFuture.
        CompletableFuture<Void> future = new CompletableFuture<>();
        if (state != ConnectionState.Disconnected) {
            future.completeExceptionally(new IllegalStateException("connection is " + state));
            return future;
        }
        this.transport = transport;
        setState(ConnectionState.Connecting);
        Thread thread = new Thread(() -> {
            String id;
            try {
                String hubs = String.join(",", proxies.keySet());
                id = transport.negotiate(url, queryString, hubs);
            } catch (Exception e) {
                log("connect failed: " + e, LogLevel.Critical);
                setState(ConnectionState.Disconnected);
                if (e instanceof InvalidHttpStatusCodeException) onError(e);
                future.completeExceptionally(e);
                return;
            }
            connectionId = id;
            setState(ConnectionState.Connected);
            for (Runnable r : connectedCallbacks) r.run();
            future.complete(null);
            poll(transport, id);
        }, "signalr-poll");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    private void poll(LongPollingTransport transport, String id) {
        long unreachableSince = 0;
        while (id.equals(connectionId) && state != ConnectionState.Disconnected) {
            try {
                JsonArray messages = transport.poll(url, id);
                if (!id.equals(connectionId)) return; // stopped while the poll waited: nothing more is delivered
                unreachableSince = 0;
                if (state == ConnectionState.Reconnecting) setState(ConnectionState.Connected);
                for (JsonElement m : messages) dispatch(m.getAsJsonObject());
            } catch (InvalidHttpStatusCodeException e) {
                end(id, e);
                return;
            } catch (IOException e) {
                if (!id.equals(connectionId)) return;
                long now = System.currentTimeMillis();
                if (unreachableSince == 0) {
                    unreachableSince = now;
                    setState(ConnectionState.Reconnecting);
                } else if (now - unreachableSince > RECONNECT_WINDOW) {
                    end(id, e);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            } catch (RuntimeException e) {
                log("bad message: " + e, LogLevel.Critical);
            }
        }
    }

    private void dispatch(JsonObject message) {
        HubProxy proxy = proxies.get(message.get("hub").getAsString());
        if (proxy == null) return;
        try {
            proxy.dispatch(message.get("method").getAsString(), message.getAsJsonArray("args"));
        } catch (RuntimeException e) {
            log("handler of " + message.get("method") + " failed: " + e, LogLevel.Critical);
        }
    }

    /** The polled connection id ended: the connection is down, and the error callbacks say why. */
    private void end(String id, Exception cause) {
        if (!id.equals(connectionId)) return;
        connectionId = null;
        setState(ConnectionState.Disconnected);
        onError(cause);
    }

    CompletableFuture<JsonElement> invoke(String hub, String method, Object[] args) {
        CompletableFuture<JsonElement> future = new CompletableFuture<>();
        String id = connectionId;
        LongPollingTransport t = transport;
        if (id == null || t == null || state != ConnectionState.Connected) {
            future.completeExceptionally(new IllegalStateException("not connected"));
            return future;
        }
        JsonObject invocation = new JsonObject();
        invocation.addProperty("hub", hub);
        invocation.addProperty("method", method);
        invocation.add("args", GSON.toJsonTree(args == null ? new Object[0] : args));
        invocation.addProperty("id", invocationId.incrementAndGet());
        SENDER.execute(() -> {
            try {
                JsonObject reply = t.send(url, id, invocation);
                if (reply.has("error") && !reply.get("error").isJsonNull()) {
                    future.completeExceptionally(new IllegalStateException(reply.get("error").getAsString()));
                } else {
                    future.complete(reply.get("result"));
                }
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /** Tells the server the connection ends, then ends it here. */
    public void stop() {
        String id = connectionId;
        LongPollingTransport t = transport;
        disconnect();
        if (id != null && t != null) {
            SENDER.execute(() -> {
                try {
                    t.abort(url, id);
                } catch (Exception e) {
                    log("abort failed: " + e, LogLevel.Information);
                }
            });
        }
    }

    /** Ends the connection here, without a word to the server. */
    public void disconnect() {
        connectionId = null;
        setState(ConnectionState.Disconnected);
    }

    private void setState(ConnectionState newState) {
        ConnectionState old;
        synchronized (this) {
            old = state;
            if (old == newState) return;
            state = newState;
        }
        for (StateChangedCallback c : stateCallbacks) c.stateChanged(old, newState);
    }

    private void onError(Throwable e) {
        for (ErrorCallback c : errorCallbacks) c.onError(e);
    }

    private void log(String message, LogLevel level) {
        if (logger != null) logger.log(message, level);
    }
}
