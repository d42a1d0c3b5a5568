// Stand-in for the old SignalR Java client (no registry serves it): the platform the transports get
// their HTTP connection from. The default connection is plain java.net HTTP.
package microsoft.aspnet.signalr.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import microsoft.aspnet.signalr.client.http.HttpConnection;

public final class Platform {
    private static volatile PlatformComponent component;

    private Platform() {
    }

    /** The platform whose HTTP connection the transports use from now on. */
    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }

    /** The HTTP connection of the loaded platform, or the default one when none is loaded. */
    public static HttpConnection createHttpConnection(Logger logger) {
        PlatformComponent c = component;
        return c != null ? c.createHttpConnection(logger) : createDefaultHttpConnection(logger);
    }

    /**
     * Blocks on HttpURLConnection in the caller's thread, while the client's default connection
     * runs each request asynchronously.
     */
    public static HttpConnection createDefaultHttpConnection(final Logger logger) {
        return new HttpConnection() {
            @Override
            public Response execute(String method, String url, String body, int timeoutMillis) throws IOException {
                if (logger != null) logger.log(method + " " + url, LogLevel.Verbose);
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                try {
                    http.setRequestMethod(method);
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(timeoutMillis);
                    if (body != null) {
                        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                        http.setDoOutput(true);
                        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = http.getOutputStream()) {
                            out.write(bytes);
                        }
                    }
                    int status = http.getResponseCode();
                    InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
                    return new Response(status, in == null ? "" : read(in));
                } finally {
                    http.disconnect();
                }
            }
        };
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
