/*
 * Runs TradingClientImpl against a TradingServer started fresh for each test, with the same
 * message keys and trade key on both sides. connect builds the client config from the server's
 * host, ports, certificate hashes and trust manager, and it keeps the client so that @After can
 * close it. login creates a session, then logs in, blocking up to 30 seconds. The tests cover a
 * client-side amount refusal, a refused password, a second login after a logout, and a login,
 * price feed and market order over the RC4 channel.
 */
package app.account.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.quote.model.AnnotatedRecord;
import app.quote.model.DatedList;
import app.quote.model.Quote;
import app.quote.model.StringListHolder;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.compress.compressors.deflate.DeflateCompressorInputStream;
import standin.trading.Book;
import standin.trading.TradingServer;

/**
 * The trading client against the stand-in trading server, configured as the login command does.
 */
public class TradingClientImplTest {

    /**
     * These values go unchanged into both the server settings and the client builder, so both ends
     * of each test are keyed alike.
     */
    private static final String IV = "00112233445566778899aabbccddeeff";
    private static final String SECRET = "0fabf4db4fc9e28984e52b5d08b5f9df";
    private static final String TRADE_KEY = "706f6f6c2d37";

    private TradingServer server;
    private TradingClient client;

    @Before
    public void startServer() throws Exception {
        server = TradingServer.start(new TradingServer.Settings()
                .messageKeyIV(IV).messageKeySecret(SECRET).tradeKey(TRADE_KEY).tickMillis(100));
    }

    @After
    public void stop() throws Exception {
        // client is null when a test never reached connect. The client is closed before the server
        // it talks to.
        if (client != null) {
            client.close();
        }
        server.close();
    }

    private TradingClient connect() throws Exception {
        return connect(ClientConfig.builder()
                .setMessageKeyIV(IV)
                .setMessageKeySecret(SECRET));
    }

    private TradingClient connect(ClientConfig.ClientConfigBuilder builder) throws Exception {
        // The values that come from the running server are set after the caller's settings, so the
        // caller only chooses the channel (message keys or RC4). The hex and stream factories are
        // method references into Apache Commons Codec and Compress, and the server's trust manager
        // lets the client accept the server's certificate.
        ClientConfig config = builder
                .setAddress(server.getHost())
                .setPort(server.getTradingPort())
                .setPriceAgentAddress(server.getHost())
                .setPriceAgentPort(server.getHttpsPort())
                .setEchoServer(server.getEchoServerUrl())
                .setEchoServerCertsSN(server.getCertificateSerialHex())
                .setEchoServerCertsMD5(server.getCertificateMd5Hex())
                .setTradeKey(TRADE_KEY)
                .setBase64InputStreamFactory(Base64InputStream::new)
                .setDeflateCompressorInputStreamFactory(DeflateCompressorInputStream::new)
                .setDecodeHex(Hex::decodeHex)
                .setEncodeHex(Hex::encodeHexString)
                .setTrustManagerFactory(server.trustManagerFactory())
                .build();
        // Stored before returning so that @After closes it even when the test fails afterwards. A
        // second connect in one test would leave only the last client in the field.
        client = TradingClientImpl.create(config);
        return client;
    }

    private static DatedList login(TradingClient c, String user, String password) {
        LoginRequestImpl request = LoginRequestImpl.builder()
                .setUsername(user)
                .setPassword(password)
                .setLoginType(2)
                .build();
        // flatMap starts login only after createSession succeeds, and the 30-second timeout covers
        // both steps. blockingGet throws a failure as a RuntimeException, and the tests look for
        // ApiStatusException as its cause.
        return Single.wrap(c.createSession()).flatMap(session -> c.login(request)).timeout(30, TimeUnit.SECONDS).blockingGet();
    }

    private static <T> T await(SingleSource<T> source) {
        return Single.wrap(source).timeout(30, TimeUnit.SECONDS).blockingGet();
    }

    private static ApiStatusException rejection(SingleSource<?> source) {
        try {
            await(source);
        } catch (RuntimeException e) {
            // Any other failure, such as a timeout, is rethrown unchanged, so it is never taken
            // for a refusal.
            if (e.getCause() instanceof ApiStatusException) {
                return (ApiStatusException) e.getCause();
            }
            throw e;
        }
        // fail always throws AssertionError, so the null return is never reached.
        fail("not rejected");
        return null;
    }

    private static AnnotatedRecord marketOrder(String contract, boolean buy, double amount, double price) {
        return AddDealRequestImpl.builder().contractCode(contract).buyOrSell(buy).amount(amount).price(price).build();
    }

    /** Below the contract's 0.01 lot minimum the client refuses the order itself. */
    @Test
    public void refusesAnAmountBelowTheMinimumItself() throws Exception {
        TradingClient c = connect();
        login(c, "demo1", "demo-pass");
        // The price is the tagged EURUSD value's ask, and the refusal's status code must equal
        // INVALID_AMOUNT_MIN's value.
        assertEquals(OrderErrorCode.INVALID_AMOUNT_MIN.getValue(),
                rejection(c.request(marketOrder("EURUSD", true, 500, c.findTaggedValue("EURUSD").ask()))).getStatusCode());
        assertTrue(c.getTradeRecords().isEmpty());
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        TradingClient c = connect();
        try {
            login(c, "demo1", "wrong");
            fail("logged in");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ApiStatusException);
            assertEquals(Book.BAD_LOGIN, ((ApiStatusException) e.getCause()).getStatusCode());
        }
    }

    /** A logout ends the session, so the same client logs in again. */
    @Test
    public void logsInAgainAfterALogout() throws Exception {
        TradingClient c = connect();
        login(c, "demo1", "demo-pass");
        // The logout is awaited before the second login, which calls createSession again on the
        // same client.
        await(c.logout());
        assertNotNull(login(c, "demo1", "demo-pass"));
    }

    @Test
    public void logsInOverTheRc4Channel() throws Exception {
        // The server from @Before is closed and replaced through the same field, so @After closes
        // the RC4 server.
        server.close();
        server = TradingServer.start(new TradingServer.Settings().rc4("rc4-key-7").tradeKey(TRADE_KEY).tickMillis(100));
        // Only useRC4 and the message key are set here; the IV and secret of the default connect
        // are left out.
        TradingClient c = connect(ClientConfig.builder().setUseRC4(true).setMessageKey("rc4-key-7"));
        login(c, "demo1", "demo-pass");
        // A LinkedBlockingQueue lets the listener add from another thread while the test thread
        // polls. poll returns null when nothing arrives within 30 seconds, which fails the assert.
        BlockingQueue<StringListHolder> prices = new LinkedBlockingQueue<>();
        c.addPriceListener(prices::add);
        assertNotNull("no price from the price agent", prices.poll(30, TimeUnit.SECONDS));
        Quote opened = await(c.request(marketOrder("XAUUSD", false, 100, c.findTaggedValue("XAUUSD").bid())));
        // The returned order number must be the first trade record's ticket written as a decimal
        // string.
        assertEquals(opened.getOrderNo(), Integer.toString(c.getTradeRecords().get(0).getTicket()));
    }
}
