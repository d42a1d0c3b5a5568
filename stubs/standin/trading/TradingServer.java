// Stand-in for the trading server the Netty client (app.account.update) talks to; no such server
// can be had, so this one runs in the JVM on loopback with in-memory accounts, instruments whose
// prices move, positions and orders with profit and margin, and rejections. It listens on two
// ports: the trading connection (plain TCP, the client's frames and body cipher) and an HTTPS
// front (server time, echo of the caller's address, price agent websocket) with a certificate made
// at start.
package standin.trading;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.util.SelfSignedCertificate;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TradingServer implements AutoCloseable {

    static final Logger LOG = LoggerFactory.getLogger(TradingServer.class);

    /**
     * What the server is started with. The keys are those of the client's ClientConfig, as hex text
     * where the client decodes hex: the message key IV and secret (AES mode) and the trade key (the
     * checksum's pool id); in RC4 mode the message key is the RC4 key text. Port 0 takes any free
     * port.
     */
    public static final class Settings {
        String host = "127.0.0.1";
        int tradingPort;
        int httpsPort;
        /** The plain HTTP echo of the caller's address (ClientConfig's echoServer host:port when not HTTPS); 0: none. */
        int echoPort;
        String messageKeyIV = "";
        String messageKeySecret = "";
        String tradeKey = "";
        boolean useRC4;
        String messageKey = "";
        long tickMillis = 250;
        long heartbeatMillis = 5000;
        long seed = 7;
        boolean demoAccounts = true;

        public Settings tradingPort(int port) {
            this.tradingPort = port;
            return this;
        }

        public Settings httpsPort(int port) {
            this.httpsPort = port;
            return this;
        }

        public Settings echoPort(int port) {
            this.echoPort = port;
            return this;
        }

        public Settings messageKeyIV(String hex) {
            this.messageKeyIV = hex;
            return this;
        }

        public Settings messageKeySecret(String hex) {
            this.messageKeySecret = hex;
            return this;
        }

        public Settings tradeKey(String hex) {
            this.tradeKey = hex;
            return this;
        }

        /** RC4 mode with the given key text, instead of AES mode. */
        public Settings rc4(String key) {
            this.useRC4 = true;
            this.messageKey = key;
            return this;
        }

        public Settings tickMillis(long millis) {
            this.tickMillis = millis;
            return this;
        }

        public Settings heartbeatMillis(long millis) {
            this.heartbeatMillis = millis;
            return this;
        }

        public Settings seed(long seed) {
            this.seed = seed;
            return this;
        }

        /** Whether to open the accounts demo1/demo-pass (demo, 10000 USD) and live1/live-pass (live, 50000 USD). */
        public Settings demoAccounts(boolean open) {
            this.demoAccounts = open;
            return this;
        }
    }

    private final Settings settings;
    private final Market market;
    private final Book book;
    private final NioEventLoopGroup boss = new NioEventLoopGroup(1);
    private final NioEventLoopGroup workers = new NioEventLoopGroup(2);
    private final ScheduledExecutorService ticker;
    private final SelfSignedCertificate certificate;
    private final SecureRandom random = new SecureRandom();
    private Channel trading;
    private Channel https;
    private Channel echo;

    private TradingServer(Settings settings) throws Exception {
        this.settings = settings;
        this.market = new Market(settings.seed);
        this.book = new Book(market);
        if (settings.demoAccounts) {
            book.addAccount("demo1", "demo-pass", 2, 10_000);
            book.addAccount("live1", "live-pass", 1, 50_000);
        }
        this.certificate = new SelfSignedCertificate("localhost");
        this.ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "trading-standin-ticker");
            t.setDaemon(true);
            return t;
        });
        market.addListener(i -> {
            for (Map.Entry<Book.Account, Book.Change> e : book.onTick(i).entrySet()) {
                publish(e.getKey(), e.getValue());
            }
        });
    }

    /** Starts the server on loopback. */
    public static TradingServer start(Settings settings) throws Exception {
        TradingServer server = new TradingServer(settings);
        try {
            server.bind();
        } catch (Exception e) {
            server.close();
            throw e;
        }
        return server;
    }

    /** Starts the server on loopback with the default settings and the given ports (0 = any free port). */
    public static TradingServer start(int tradingPort, int httpsPort) throws Exception {
        return start(new Settings().tradingPort(tradingPort).httpsPort(httpsPort));
    }

    private void bind() throws Exception {
        trading = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childOption(ChannelOption.TCP_NODELAY, true)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        String secret = settings.useRC4 ? "" : todaySecret();
                        Frames.Session session = new Frames.Session(settings.useRC4
                                ? Frames.rc4(settings.messageKey.getBytes(StandardCharsets.UTF_8))
                                : Frames.aes(hex(settings.messageKeySecret), hex(settings.messageKeyIV),
                                secret.getBytes(StandardCharsets.US_ASCII)));
                        ch.pipeline().addLast(new Frames.Decoder(session), new Frames.Encoder(session),
                                new TradingConnection(TradingServer.this, session, secret));
                    }
                })
                .bind(new InetSocketAddress(settings.host, settings.tradingPort)).sync().channel();
        SslContext ssl = SslContextBuilder.forServer(certificate.key(), certificate.cert()).build();
        https = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(ssl.newHandler(ch.alloc()), new HttpServerCodec(),
                                new HttpObjectAggregator(1 << 16), new WebSocketServerCompressionHandler(),
                                new HttpsFront(TradingServer.this));
                    }
                })
                .bind(new InetSocketAddress(settings.host, settings.httpsPort)).sync().channel();
        if (settings.echoPort > 0) {
            echo = new ServerBootstrap()
                    .group(boss, workers)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 12),
                                    new HttpsFront(TradingServer.this));
                        }
                    })
                    .bind(new InetSocketAddress(settings.host, settings.echoPort)).sync().channel();
        }
        ticker.scheduleAtFixedRate(() -> {
            try {
                market.tick();
            } catch (RuntimeException e) {
                LOG.warn("tick failed", e);
            }
        }, settings.tickMillis, settings.tickMillis, TimeUnit.MILLISECONDS);
        LOG.info("trading stand-in on {}:{} (https {})", settings.host, getTradingPort(), getHttpsPort());
    }

    private String todaySecret() {
        StringBuilder sb = new StringBuilder();
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 16; i++) {
            sb.append(digits.charAt(random.nextInt(digits.length())));
        }
        return sb.toString();
    }

    private static byte[] hex(String text) {
        return text == null || text.isEmpty() ? new byte[0] : HexFormat.of().parseHex(text);
    }

    /** Tells every session of the account what changed. */
    void publish(Book.Account account, Book.Change change) {
        if (change.isEmpty()) {
            return;
        }
        for (Book.Listener l : account.listeners) {
            l.changed(account, change);
        }
    }

    /** Sends a system message (6/1) to every session of the account, e.g. code 301 for the end of the trading day. */
    public void systemMessage(String accountId, String code, String text) {
        Book.Account a = book.account(accountId);
        for (Book.Listener l : a.listeners) {
            ((TradingConnection) l).systemMessage(code, text);
        }
    }

    String poolId() {
        return new String(hex(settings.tradeKey), StandardCharsets.US_ASCII);
    }

    long heartbeatMillis() {
        return settings.heartbeatMillis;
    }

    public Market market() {
        return market;
    }

    public Book book() {
        return book;
    }

    public String getHost() {
        return settings.host;
    }

    public int getTradingPort() {
        return ((InetSocketAddress) trading.localAddress()).getPort();
    }

    public int getHttpsPort() {
        return ((InetSocketAddress) https.localAddress()).getPort();
    }

    /** The echo server address for ClientConfig's echoServer. */
    public String getEchoServerUrl() {
        return "https://" + settings.host + ":" + getHttpsPort() + "/echoip.php";
    }

    public X509Certificate getCertificate() {
        return certificate.cert();
    }

    /** The certificate's serial number in hex (even length), for ClientConfig's echoServerCertsSN. */
    public String getCertificateSerialHex() {
        String s = certificate.cert().getSerialNumber().toString(16);
        return s.length() % 2 == 0 ? s : "0" + s;
    }

    /** The MD5 of the DER encoded certificate in hex, for ClientConfig's echoServerCertsMD5. */
    public String getCertificateMd5Hex() throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(certificate.cert().getEncoded()));
    }

    /** Trusts the server's certificate, for ClientConfig's trustManagerFactory. */
    public TrustManagerFactory trustManagerFactory() throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setCertificateEntry("trading-standin", certificate.cert());
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        return factory;
    }

    /**
     * Makes this JVM trust the server's certificate by default (javax.net.ssl.trustStore), as a
     * machine trusts a real server's: for clients that use the platform's trusted certificates.
     */
    public void trustOnThisMachine() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("trading-standin", certificate.cert());
        java.io.File file = java.io.File.createTempFile("trading-standin", ".p12");
        file.deleteOnExit();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    @Override
    public void close() {
        ticker.shutdownNow();
        if (trading != null) {
            trading.close().syncUninterruptibly();
        }
        if (https != null) {
            https.close().syncUninterruptibly();
        }
        if (echo != null) {
            echo.close().syncUninterruptibly();
        }
        workers.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        certificate.delete();
    }

    /** Runs the server until the process ends: [tradingPort [httpsPort]], 0 = any free port. */
    public static void main(String[] args) throws Exception {
        int tradingPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        TradingServer server = start(tradingPort, httpsPort);
        System.out.println("trading " + server.getTradingPort() + " https " + server.getHttpsPort()
                + " certSN " + server.getCertificateSerialHex() + " certMD5 " + server.getCertificateMd5Hex());
        Thread.currentThread().join();
    }
}
