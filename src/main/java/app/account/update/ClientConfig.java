/*
 * Holds immutable client settings: echo server location and its certificate identifiers,
 * connection address and port, price agent endpoint, TLS trust, message and trade keys, time zone,
 * and pluggable hex, Base64 and deflate stream functions. Lombok generates the builder, whose
 * setters carry a "set" prefix. Fields marked @Builder.Default take the matching static default
 * method's value when the builder leaves them unset. toBuilder() starts a builder from an existing
 * config's values.
 */
package app.account.update;

import io.netty.buffer.ByteBufUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.ZoneId;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.net.ssl.TrustManagerFactory;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@SuppressWarnings({"ClassWithTooManyFields", "unused"})
@Getter
@EqualsAndHashCode
@ToString
@Builder(toBuilder = true, setterPrefix = "set")
public final class ClientConfig {
    // Used when setPriceAgentPort is never called, so this default differs from the 0 that unset
    // int fields such as port get.
    private static final int DEFAULT_PRICE_AGENT_PORT = -1;

    // Returns an empty builder; at build() unset @Builder.Default fields take their static
    // default, while other fields stay 0, false or null.
    public static ClientConfigBuilder builder() {
        return new ClientConfigBuilder();
    }

    private static boolean defaultEchoServerHTTPS() {
        return true;
    }

    private static int defaultPriceAgentPort() {
        return DEFAULT_PRICE_AGENT_PORT;
    }

    private static String defaultEchoServer() {
        return "https://echosrv.example:19000/echoip.php";
    }

    // Default serial number and MD5 fingerprint of the echo server certificate, both kept as hex
    // text.
    private static String defaultEchoServerCertsSN() {
        return "33916656ada972f6";
    }

    private static String defaultEchoServerCertsMD5() {
        return "0d00794e8a210047398545f70b366fac";
    }

    private static String defaultMachineIdentifier() {
        return "";
    }

    private static String defaultTradeKey() {
        return "";
    }

    private static String defaultMessageKey() {
        return "";
    }

    private static String defaultMessageKeyIV() {
        return "";
    }

    private static String defaultMessageKeySecret() {
        return "";
    }

    // Method reference to ByteBufUtil.decodeHexDump, which turns hex text into bytes, so
    // ResourceLoader's single abstract method must fit that signature.
    private static ResourceLoader hexDecoder() {
        return ByteBufUtil::decodeHexDump;
    }

    // Method reference to ByteBufUtil.hexDump, which turns bytes into hex text, so TextDecoder's
    // single abstract method must fit that signature.
    private static TextDecoder hexEncoder() {
        return ByteBufUtil::hexDump;
    }

    // Fixed offset of eight hours ahead of GMT, with no daylight-saving shifts.
    private static ZoneId defaultTimeZone() {
        return ZoneId.of("GMT+8");
    }

    // Field order defines the constructor, equals, hashCode and toString order.
    private final int echoIPServicePort;

    @Builder.Default
    private final String echoServer = defaultEchoServer();

    @Builder.Default
    private final boolean echoServerHTTPS = defaultEchoServerHTTPS();

    @Builder.Default
    private final String echoServerCertsSN = defaultEchoServerCertsSN();

    @Builder.Default
    private final String echoServerCertsMD5 = defaultEchoServerCertsMD5();

    @Builder.Default
    private final String machineIdentifier = defaultMachineIdentifier();

    private final String address;

    private final int port;

    private final String priceAgentAddress;

    @Builder.Default
    private final int priceAgentPort = defaultPriceAgentPort();

    // Has no default, so it is null after build() unless set.
    private final TrustManagerFactory trustManagerFactory;

    private final boolean useRC4;

    @Builder.Default
    private final String messageKey = defaultMessageKey();

    @Builder.Default
    private final String messageKeyIV = defaultMessageKeyIV();

    @Builder.Default
    private final String messageKeySecret = defaultMessageKeySecret();

    @Builder.Default
    private final String tradeKey = defaultTradeKey();

    @Builder.Default
    private final ZoneId timeZoneId = defaultTimeZone();

    @Builder.Default
    private final ResourceLoader decodeHex = hexDecoder();

    @Builder.Default
    private final TextDecoder encodeHex = hexEncoder();

    // The Base64 and deflate stream functions have no defaults and stay null after build() unless
    // supplied through the builder.
    private final BiFunction<InputStream, Boolean, InputStream> base64InputStreamFactory;

    private final Function<OutputStream, OutputStream> deflateCompressorOutputStreamFactory;

    private final Function<InputStream, InputStream> deflateCompressorInputStreamFactory;

}
