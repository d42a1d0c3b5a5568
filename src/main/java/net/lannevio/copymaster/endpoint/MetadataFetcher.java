/*
 * Performs one blocking GET with fixed connect and read timeouts and returns the body as UTF-8
 * text; every failure becomes "{}", so an error reads the same as an empty JSON object.
 */
package net.lannevio.copymaster.endpoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the launcher's metadata (the server list, JSON) over HTTP.
 */
public class MetadataFetcher {
    /**
     * Applied separately to connecting and to each read, in milliseconds (10 s).
     */
    static final int TIMEOUT_MS = 10000;

    /**
     * GETs url + key + "&version=" + version, with the extra request headers when given; the body
     * as text, or "{}" when the request fails or answers other than 200.
     */
    public static String fetch(String appKey, String version, String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            // url is used as a prefix and must already end where the key goes, e.g. with "?key=";
            // both values are form-encoded, so "a b" becomes "a+b".
            String address = url + URLEncoder.encode(appKey, "UTF-8")
                    + "&version=" + URLEncoder.encode(version, "UTF-8");
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Any status but 200, including other 2xx codes, gives "{}" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "{}";
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            return "{}";
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) connection.disconnect();
        }
    }
}
