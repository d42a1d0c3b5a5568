/*
 * Finds this client's address as an echo server sees it. The HTTPS form builds a TLS context whose
 * only trust manager is PinnedTrustManager, so the handshake passes only when the leaf certificate
 * matches the given serial number and MD5 digest; read then takes the first line of a 200 reply.
 * The plain form writes an HTTP/1.0 GET by hand on a socket, reads until the server closes, and
 * keeps what follows the header block. Both forms apply a ten-second connect and read timeout and
 * turn blank replies into null.
 */
package app.account.update.crypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Asks an echo server for this client's own address, as the server sees it. Over HTTPS the server
 * is trusted only when its certificate has the expected serial number and MD5 fingerprint; the
 * plain form asks host:port over HTTP.
 */
public final class HitTestHelper {

    private static final int TIMEOUT_MILLIS = 10_000;

    private HitTestHelper() {
    }

    /**
     * GETs the URL over HTTPS and returns the trimmed reply, or null when the server gives none.
     *
     * @param serialNumber the serial number the server certificate must carry
     * @param md5          the MD5 fingerprint of the DER encoded server certificate
     */
    public static String resolve(String url, byte[] serialNumber, byte[] md5) throws Exception {
        // Null key managers mean no client certificate is offered, which fits checkClientTrusted
        // refusing every client chain.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new PinnedTrustManager(serialNumber, md5)}, null);
        // The cast throws ClassCastException when the URL is not https, because then no
        // HttpsURLConnection is returned.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setSSLSocketFactory(context.getSocketFactory());
        // the certificate itself is pinned, so the host name on it does not matter
        connection.setHostnameVerifier((host, session) -> true);
        return read(connection);
    }

    /** GETs "/" from host:port over plain HTTP and returns the trimmed reply, or null. */
    public static String resolve(String host, int port) throws Exception {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            OutputStream out = socket.getOutputStream();
            // HTTP/1.0 without keep-alive makes the server close the connection after replying,
            // and that close is what lets readAllBytes below return.
            out.write(("GET / HTTP/1.0\r\nHost: " + host + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // Reads until end of stream; a stall longer than the read timeout throws
            // SocketTimeoutException instead.
            String reply = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The body starts after the first blank line, so a reply ending in "\r\n\r\n ok \n"
            // gives "ok". With no blank line the whole reply is kept, status line included, and
            // the status code is never checked in this form.
            int body = reply.indexOf("\r\n\r\n");
            return blankToNull(body >= 0 ? reply.substring(body + 4) : reply);
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            // Any status other than 200 gives null; getResponseCode is also the call that sends
            // the request, and it may throw IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                // Only the first line of the body counts; readLine returns null for an empty body,
                // and blankToNull passes that null on.
                return blankToNull(reader.readLine());
            }
        } finally {
            // disconnect runs on every path, including the early non-200 return and thrown
            // exceptions.
            connection.disconnect();
        }
    }

    private static String blankToNull(String s) {
        // "  x " gives "x", while a reply of only spaces gives null.
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        return s.trim();
    }

    private static final class PinnedTrustManager implements X509TrustManager {

        private final BigInteger serialNumber;
        private final byte[] md5;

        PinnedTrustManager(byte[] serialNumber, byte[] md5) {
            // Signum 1 reads the bytes as a positive big-endian number, so a leading byte of 0x80
            // or more does not make the serial negative.
            this.serialNumber = new BigInteger(1, serialNumber);
            // The clone means later changes to the caller's array cannot alter the fingerprint
            // compared against.
            this.md5 = md5.clone();
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("client certificates are not used");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain == null || chain.length == 0) {
                throw new CertificateException("no server certificate");
            }
            // Only chain[0], the server's own certificate, is compared; the rest of the chain is
            // not read.
            X509Certificate leaf = chain[0];
            byte[] fingerprint;
            try {
                // The digest covers getEncoded's DER bytes, so md5 must be the 16-byte MD5 of
                // exactly those bytes.
                fingerprint = MessageDigest.getInstance("MD5").digest(leaf.getEncoded());
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            }
            // Both must match. Arrays.equals also fails when md5 is not the same length as the
            // 16-byte digest.
            if (!serialNumber.equals(leaf.getSerialNumber()) || !Arrays.equals(md5, fingerprint)) {
                throw new CertificateException("echo server certificate does not match");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // No issuer is named, since acceptance rests only on the pinned leaf and no CA is
            // used.
            return new X509Certificate[0];
        }
    }
}
