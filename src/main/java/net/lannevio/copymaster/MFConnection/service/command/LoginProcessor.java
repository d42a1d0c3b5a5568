/*
 * Logs a user in by picking a server address from the message and app settings, building a
 * ClientConfig with the configured keys and codec factories, and creating a TradingClient and its
 * session. Both are stored on service.app for later command processors. The login request is
 * chained on that session. On success the callback rebuilds the stock selection from the response
 * and posts a run of ProfileData results to the service: the status, trade date, instruments,
 * trade records, indicator settings, orders, candles and ticks. A failed login, or an exception
 * while setting up the client, posts a result with stat "fail" and msgcd1 "303".
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.RequiresApi;

import app.quote.model.Candle;
import app.quote.model.ChartInfo;
import app.quote.model.DatedList;
import app.quote.model.IndicatorParams;
import app.quote.model.Instrument;
import app.quote.model.LoginResponse;
import app.quote.model.OrderInfo;
import app.quote.model.TradeRecord;
import app.account.update.ClientConfig;
import app.account.update.LoginRequestImpl;
import app.account.update.TradingClient;
import app.account.update.TradingClientImpl;

import io.reactivex.rxjava3.core.Single;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.net.ssl.TrustManagerFactory;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.Constants;
import net.lannevio.copymaster.basic.ProductRepository;
import net.lannevio.copymaster.convert.ConvertUtils;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.core.state.StockSelection;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.compress.compressors.deflate.DeflateCompressorInputStream;

public class LoginProcessor implements CommandProcessor {

    private final String processorName = "LoginProcessor";

    private static class LoginIndexes {
        private static int DEFAULT_INDEX = -1;
        private static int cachedIndex;
    }

    /**
     * Builds a TrustManagerFactory for the platform's default algorithm; init with a null KeyStore
     * loads the system's default trusted certificates. A GeneralSecurityException from here is
     * caught in process and reported as a failed login.
     */
    private static TrustManagerFactory defaultTrustManagerFactory() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return factory;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean process(Message msg, FxMobileTraderService service) throws UnknownHostException {

        Bundle bundle = msg.getData();
        String ptype = bundle.getString("ptype");
        final String account_no = bundle.getString("email");
        // getInt yields 0 when connidx is absent, which selects the first server of the list if it
        // has one rather than the single default server; -1 or an index past the list's end picks
        // the default.
        int index = bundle.getInt("connidx");
        String ip = "";
        int port = -1;
        // Demo accounts connect to the backup servers and set useLocalSource, which later makes
        // the login type 2; other accounts use type 1.
        final boolean isDemoAccount = "DEMO".equals(ptype);
        if (isDemoAccount) {
            if (index != -1 && index < service.app.backupServers.size()) {
                ip = service.app.backupServers.get(index).url;
                // 15000 is the fallback port handed to parseIntOrDefault alongside the configured
                // port text.
                port = ConvertUtils.parseIntOrDefault(service.app.backupServers.get(index).port, 15000);
            } else {
                ip = service.app.backupServer.url;
                port = ConvertUtils.parseIntOrDefault(service.app.backupServer.port, 15000);
            }
            service.app.useLocalSource = true;
        } else {
            // Only login mode 1 picks a primary server; in any other mode ip stays "" and port
            // stays -1, and those values go into the config unchanged.
            if (Constants.settings.getLoginMode()==1) {
                if (index!=-1 && index < service.app.primaryServers.size()) {
                    ip = service.app.primaryServers.get(index).url;
                    port = ConvertUtils.parseIntOrDefault(service.app.primaryServers.get(index).port, 15000);
                } else {
                    ip = service.app.primaryServer.url;
                    port = ConvertUtils.parseIntOrDefault(service.app.primaryServer.port, 15000);
                }
            }


            service.app.useLocalSource = false;
        }
        final String account_passwd = bundle.getString("passwd");
        // The reset runs before the new client replaces service.app.tradeListener and quoteSource
        // below.
        service.resetConnection();

        // Each key is read as bytes from settings and passed to the config as a lowercase hex
        // string.
        String messageKeyIV = Hex.encodeHexString(Constants.settings.getMessageKeyIV());
        String tradeKey = Hex.encodeHexString(Constants.settings.getTradeKey());
        String messageKeySecret = Hex.encodeHexString(Constants.settings.getMessageKeySecret());

        // This builder chain runs outside the try below: pendingToken must parse as an integer, or
        // NumberFormatException leaves process without posting the failure result.
        ClientConfig.ClientConfigBuilder builder = ClientConfig.builder()
                .setPriceAgentAddress(App.getInstance().deviceId)
                .setPriceAgentPort(Integer.parseInt(App.getInstance().pendingToken))
                .setAddress(ip)
                .setPort(port)
                .setMessageKeyIV(messageKeyIV)
                .setMessageKeySecret(messageKeySecret)
                .setTradeKey(tradeKey)
                .setEchoServer(Constants.settings.getEchoServer())
                .setEchoServerHTTPS(Constants.settings.isEchoServerHTTPS())
                .setBase64InputStreamFactory((BiFunction) (BiFunction<InputStream, Boolean, Base64InputStream>) Base64InputStream::new)
                .setDeflateCompressorInputStreamFactory((Function) (Function<InputStream, DeflateCompressorInputStream>) DeflateCompressorInputStream::new)
                .setDecodeHex(Hex::decodeHex)
                .setEncodeHex(Hex::encodeHexString);
        // Everything from here to the subscription is covered, so trust-store, build,
        // client-creation and session errors post the same failure result as a rejected login.
        try {
            builder.setTrustManagerFactory(defaultTrustManagerFactory());
            ClientConfig config = builder.build();
            final TradingClient tradingClient = TradingClientImpl.create(config);
            // The client is the service's from here on: the next login or a reset ends this login
            // and closes the client. The session is stored on app so later command processors can
            // chain their requests on it.
            service.app.tradeListener = tradingClient;
            // Stored before login so the chain below and later processors wrap the same session.
            service.app.quoteSource = tradingClient.createSession();
            LoginRequestImpl loginRequest = LoginRequestImpl
                    .builder()
                    .setUsername(account_no)
                    .setPassword(account_passwd)
                    .setLoginType(service.app.useLocalSource?2:1)
                    .build();
            // Login runs only after the session emits; if the session fails, the callback gets a
            // null r and takes the failure branch.
            Single<LoginResponse> result = Single.wrap(service.app.quoteSource)
                    .flatMap(source -> tradingClient.login(loginRequest));
            service.login = result.subscribe((r, e)->{
                // Runs on both outcomes, so pushEnabled is set even after a failed login.
                service.app.tradeListener = tradingClient;
                service.app.pushEnabled = true;
                ProfileData data = new ProfileData(1, 1);
                if (r!=null) {
                    data.put("stat", "success");
                    service.postResult(data);
                    ProfileData tradeDate = new ProfileData(9, 0);
                    // The response is read as a DatedList for its trade date.
                    tradeDate.put("tradedate", String.valueOf(((DatedList) r).getTradeDate()));
                    service.postResult(tradeDate);
                    // The product store and stock selection are emptied first, then rebuilt from
                    // the response's server list joined with "|", each entry followed by one; for
                    // ["A", "B"] the string is "A|B|".
                    ProductRepository.ProductDao.clear();
                    StockSelection.getInstance().parseStockList(null);
                    StringBuilder productCodes = new StringBuilder();
                    List<String> servers = r.getServers();
                    for (int i=0; i<servers.size(); ++i) {
                        productCodes.append(servers.get(i)).append("|");
                    }
                    StockSelection.getInstance().parseStockList(productCodes.toString());

                    // Listeners are attached before the data is fetched and posted.
                    tradingClient.setPriceListener(service.priceListener);
                    tradingClient.setOrderListener(service.orderListener);
                    List<Instrument> instruments = tradingClient.getInstruments();
                    ProfileData instrument_data = new ProfileData(7, 3);
                    instrument_data.setData(instruments);
                    service.postResult(instrument_data);
                    List<TradeRecord> trades = tradingClient.getTradeRecords();
                    ProfileData trades_data = new ProfileData(8, 7);
                    trades_data.setData(trades);
                    service.postResult(trades_data);

                    IndicatorParams indicatorParams = tradingClient.getIndicatorParams();
                    ChartInfo chartInfo = tradingClient.getChartInfo();
                    // The indicator parameters just read are set back on the client, then posted
                    // together with the chart info in one ProfileData.
                    tradingClient.setIndicatorParams(indicatorParams);
                    ProfileData indicator_data = new ProfileData(10, 1);
                    indicator_data.setData(indicatorParams);
                    indicator_data.setData(chartInfo);
                    service.postResult(indicator_data);

                    List<OrderInfo> orders = tradingClient.getOrders();
                    ProfileData orders_data = new ProfileData(8, 2);
                    orders_data.setData(orders);
                    service.postResult(orders_data);
                    // Positions and cancelled orders are not fetched here; empty lists are posted
                    // under their tags.
                    List<TradeRecord> positions = new ArrayList<>();
                    ProfileData positions_data = new ProfileData(8,3);
                    positions_data.setData(positions);
                    service.postResult(positions_data);
                    List<TradeRecord> tradeRecords = new ArrayList<>();
                    ProfileData cancelled_data = new ProfileData(8, 4);
                    cancelled_data.setData(tradeRecords);
                    service.postResult(cancelled_data);
                    List<Candle> candles = tradingClient.getCandles();
                    ProfileData candling_data = new ProfileData(8, 8);
                    candling_data.setData(candles);
                    service.postResult(candling_data);

                    // Reads the selection rebuilt from the server list; each code gets its tick
                    // added to one ProfileData, which is posted once after the loop, with no ticks
                    // if the list is empty.
                    List<String> productsCode = StockSelection.getInstance().getStocks();
                    ProfileData ticks_data = new ProfileData(7, 1);
                    for (int i=0; i<productsCode.size(); ++i) {
                        ticks_data.setData(tradingClient.getTick(productsCode.get(i)));
                    }
                    service.postResult(ticks_data);
                } else {
                    // These are the stat and msgcd1 keys that LoginResultHandler reads; it
                    // localizes 303 into the message it posts.
                    data.put("stat", "fail");
                    data.put("msgcd1", "303");
                    service.postResult(data);
                }
            });
        } catch (Exception e) {
            ProfileData data = new ProfileData(1, 1);
            data.put("stat", "fail");
            data.put("msgcd1", "303");
            service.postResult(data);

        }

        // Returns false where the other processors return true; the login result is delivered only
        // through postResult.
        return false;
    }
}
