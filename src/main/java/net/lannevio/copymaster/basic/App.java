/*
 * Holds process-wide state behind a static instance set in onCreate: the settings, the login, the
 * screen size and the REST client. onCreate runs loadSettings first, because that step fills the
 * public fields and maps by reflection; only then does it copy the trading server address, measure
 * the screen and build the client from baseUrl. The login lives in loginParam, which isLoggedIn,
 * isDemoAccount and getAt read and logout clears. Several groups of getters are aliases that
 * return one and the same switch.
 */
package net.lannevio.copymaster.basic;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.lannevio.copymaster.bean.LoginParam;

import retrofit2.converter.gson.GsonConverterFactory;
import t.Retrofit;

/**
 * The application: one instance, the login, the REST client and the app's settings. The settings
 * ship in assets/settings.properties (server addresses and switches, one public field a key); the
 * fields keep their defaults below where the file is silent.
 */
public class App extends Application {

    /**
     * Null until onCreate runs; getInstance just returns it, so callers before that point see
     * null.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    // ------------------------------------------------------------------ servers (settings)
    /** REST server; also the root of static images. */
    public String baseUrl = "";
    /** Plain JSON product list that BaseActivity reloads (event 67). */
    public String productListUrl = "";
    /** SignalR server of real accounts (userId) and of guests and demo accounts (serverTime). */
    public String userId = "";
    public String serverTime = "";
    /** Chart price socket. */
    public String chart_host = "";
    /**
     * Ports stay text, as in the settings; "0" is kept when the file gives no port.
     */
    public String chart_port = "0";
    /** Price agent of the trading server: host (deviceId) and port (pendingToken). */
    public String deviceId = "";
    public String pendingToken = "0";
    /** The RTC SDK's app id (accountPassword holds it too). */
    public String agoraAppId = "";
    public String accountPassword = "";
    /** Web registration page. */
    public String sessionKey = "";
    /** Deposit (cacheMap), withdrawal (requestMap) and other (responseMap) pages by language: en, tc, sc. */
    public Map<String, String> cacheMap = new HashMap<>();
    public Map<String, String> requestMap = new HashMap<>();
    public Map<String, String> responseMap = new HashMap<>();

    // ------------------------------------------------------------------ switches (settings)
    /** Trades over the MF (Messenger + Netty) connection rather than SignalR. */
    public boolean A7 = false;
    /** Rising prices and profits show in green (otherwise in red). */
    public boolean riseGreen = true;
    /**
     * Each switch keeps its default unless the settings name it. When they do,
     * Boolean.parseBoolean applies: only "true", in any case, gives true, so "yes" or "1" gives
     * false.
     */
    public boolean isMt4 = true;
    public boolean canTrade = true;
    public boolean tradeEnabled = true;
    public boolean chartEnabled = true;
    public boolean featureFlagD7 = true;
    public boolean featureFlagD8 = true;
    public boolean featureFlagF8 = true;
    public boolean featureFlagG8 = true;
    public boolean featureFlagR7 = true;
    public boolean showTaxes = true;
    public boolean showCommission = true;
    public boolean showFollowInfo = true;
    public boolean showFollowerTab = true;
    public boolean showTradeEntries = true;
    public boolean showStrategyEntry = true;
    public boolean showServiceEntry = true;
    public boolean showNoticeEntry = true;
    public boolean showCollectEntry = true;
    public boolean showClientLayout = true;
    public boolean showRealRegister = true;
    public boolean showExpRegister = true;
    public boolean showTransactionPeriod = true;
    public boolean showAverageHoldingTime = true;
    public boolean showFollowersCount = true;
    public boolean showFollowButton = true;
    public boolean isProfitTabEnabled = true;
    public boolean secondLoginEnabled = true;
    public boolean registerExpViaWeb = false;
    public boolean guestRegisterEnabled = false;
    public boolean onlineServiceEnabled = true;
    public boolean newsEnabled = true;
    public boolean mastersEnabled = true;
    public boolean guideEnabled = true;
    public boolean giftEnabled = true;
    public boolean chatEnabled = true;
    public boolean listedIssueEnabled = true;
    public boolean cancelledOrderEnabled = true;
    public boolean goodTillTypeEnabled = true;
    public boolean commentsEnabled = true;
    public boolean commentEnabled = true;
    public boolean videoEnabled = true;
    public boolean hidePriceFloat = false;
    public boolean hideMoneyEntry = false;
    public boolean hideInformation = false;
    public boolean limitPayTypes = false;
    public boolean profitFromCache = false;
    public boolean useCachedAccountData = false;
    public boolean serviceBindingEnabled = true;

    // ------------------------------------------------------------------ state
    public Retrofit retrofit;
    public LoginParam loginParam;
    /** Push token, set through setServerUrl by the push registration. */
    public String pushToken;
    /**
     * These fields are public like the settings fields, so loadSettings also sets them if the file
     * names them.
     */
    public boolean logEnabled = true;
    public boolean pushEnabled = true;
    public boolean sessionFlag = false;
    public boolean autoLogin = false;
    public boolean useLocalSource = false;
    /** The last login's account (channelCode) and password (regionCode), replayed by event 69. */
    public String channelCode;
    public String regionCode;
    /**
     * An int field named in the settings goes through Integer.parseInt; text that is not a number
     * stops startup.
     */
    public int retryCount;
    public int loginType;
    /** Product quote name to chart code (and image name). */
    public Map<String, String> headers = new HashMap<>();
    public DisplayMetrics displayMetrics;
    public int screenWidth;
    public int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance works for the rest of onCreate and for all later
        // code.
        instance = this;
        // Has to come before the lines below, which read tradingServer and baseUrl; only the
        // settings fill those.
        loadSettings();
        // If the settings give no tradingServer.url or tradingServer.port, these become null.
        primaryServer.url = tradingServer.get("url");
        primaryServer.port = tradingServer.get("port");
        // Screen sizes are read once; only onCreate assigns them.
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Retrofit rejects a base URL whose path lacks a trailing "/", so baseUrl in the settings
        // has to end in one. Constants relies on that too when it appends page paths.
        retrofit = new Retrofit(new retrofit2.Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()));
        net.lannevio.copymaster.share.ShareSdkConfig.registerWeChat(this); // the WeChat share's api (ShareSdkConfig.wxApi)
    }

    /** Each key of assets/settings.properties sets the public field of that name; "a.b" sets key b of map a. */
    private void loadSettings() {
        Properties settings = new Properties();
        // try-with-resources closes the asset stream even when a key fails.
        try (InputStream in = getAssets().open("settings.properties")) {
            settings.load(in);
            for (String key : settings.stringPropertyNames()) {
                // Values are trimmed, so stray spaces in the file never reach the fields.
                String value = settings.getProperty(key).trim();
                // Splits at the first dot only: "tradingServer.url=h" puts key url into the
                // tradingServer map, and "a.b.c" puts key "b.c" into map a.
                int dot = key.indexOf('.');
                // getField finds public fields only; a key that names no public field throws
                // NoSuchFieldException.
                Field field = App.class.getField(dot < 0 ? key : key.substring(0, dot));
                // A dotted key whose first part names a field that is not a map fails on this
                // cast.
                if (dot >= 0) ((Map<String, String>) field.get(this)).put(key.substring(dot + 1), value);
                else if (field.getType() == boolean.class) field.setBoolean(this, Boolean.parseBoolean(value));
                else if (field.getType() == int.class) field.setInt(this, Integer.parseInt(value));
                else field.set(this, value);
            }
        } catch (Exception e) {
            // Every failure, from a missing file to a bad value, is rethrown unchecked. Startup
            // then stops, with the file named in the message.
            throw new IllegalStateException("assets/settings.properties", e);
        }
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public LoginParam getLoginParam() {
        return loginParam;
    }

    public void setLoginParam(LoginParam loginParam) {
        this.loginParam = loginParam;
    }

    /**
     * Requires both a login and a non-empty access token; a LoginParam without a token counts as
     * logged out.
     */
    public boolean isLoggedIn() {
        return loginParam != null && !TextUtils.isEmpty(loginParam.getAccessToken());
    }

    /** A demo (experience) account is login type 0; real accounts are type 1. */
    public boolean isDemoAccount() {
        // The type is compared with the text "0", so a null type gives false.
        return isLoggedIn() && "0".equals(loginParam.getType());
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Forgets the login and the stored account and password. The REST client, the settings and
     * pushToken stay as they are.
     */
    public void logout() {
        loginParam = null;
        channelCode = null;
        regionCode = null;
        sessionFlag = false;
    }

    /**
     * Only stores the value in pushToken; nothing else changes.
     */
    public void setServerUrl(String pushToken) {
        this.pushToken = pushToken;
    }

    /** The access token that the CMS and capital calls send in their "at" header. */
    public String getAt() {
        // Returns empty text rather than null when there is no login.
        return loginParam == null ? "" : loginParam.getAccessToken();
    }

    public String getAccountType() {
        return getAt();
    }

    // ---- trade: BourseActivity offers its expert form (market and pending order pages) when set
    public boolean expertTradeEnabled = true;

    // ---- trade (SignalR): ProductService reads the login as App.account (its token, and the login replayed on a refused connection)
    public LoginParam getAccount() {
        // Returns the same object as getLoginParam.
        return loginParam;
    }

    /**
     * All six getters return A7, so one settings key drives every one of them.
     */
    public boolean getFeatureFlagA7() { return A7; }
    public boolean isFeatureFlagA7() { return A7; }
    public boolean getUseMfConnection() { return A7; }
    public boolean getUseMFConnection() { return A7; }
    public boolean getUseMessengerService() { return A7; }
    public boolean getUseEventBusConnection() { return A7; }

    /**
     * All four getters return riseGreen.
     */
    public boolean getProfitInGreen() { return riseGreen; }
    public boolean isRiseGreen() { return riseGreen; }
    public boolean getGreenUp() { return riseGreen; }
    public boolean getGreenRise() { return riseGreen; }

    // ---- trade (MF): the trading server of live (primary) and demo (backup) accounts, from the settings
    // tradingServer.url/.port and tradeSettings.*; the client of the last login and its session (LoginProcessor)
    public Map<String, String> tradingServer = new HashMap<>();
    /**
     * Filled from the settings keys tradeSettings.*; Constants.TradeSettings reads this map on
     * each call.
     */
    public Map<String, String> tradeSettings = new HashMap<>();
    public Server primaryServer = new Server(), backupServer = primaryServer;
    public java.util.List<Server> primaryServers = new java.util.ArrayList<>(), backupServers = primaryServers;
    public boolean demoMode;
    public app.account.update.TradingClient tradeListener;
    public io.reactivex.rxjava3.core.SingleSource<app.quote.model.Tick> quoteSource;

    /** A trading server's address (port as text). */
    public static class Server {
        /**
         * Both fields start null; onCreate sets primaryServer's from the tradingServer map.
         */
        public String url, port;
    }

    /**
     * Pixel sizes measured in onCreate.
     */
    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }
}
