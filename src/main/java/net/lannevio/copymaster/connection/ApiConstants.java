/*
 * Holds only constants and no state or methods: string keys for request parameters and response
 * fields, and int codes grouped as channel, request, response, session, status, result and kind
 * codes. Every field is a static final literal, so the Java compiler inlines each value into the
 * classes that read it, and changing a value here takes effect only after those classes are
 * recompiled. Many names share one string or number, so two different constants can produce the
 * same key or code.
 */
package net.lannevio.copymaster.connection;

/**
 * API related constants and parameter keys.
 */
public class ApiConstants {

    // Parameter Keys
    public static final String typeParam = "type";
    /**
     * typeFilter holds the same "type" string as typeParam, and typeLabel and typeName below hold
     * it too, so all four names yield one identical key.
     */
    public static final String typeFilter = "type";
    public static final String byManualKey = "byManual";
    public static final String prefixParam = "prefix";
    /**
     * prefixValue repeats the "prefix" string of prefixParam.
     */
    public static final String prefixValue = "prefix";
    public static final String emailParam = "email";
    /**
     * emailField and emailAddress both repeat emailParam's "email", so any of the three gives the
     * same key.
     */
    public static final String emailField = "email";
    public static final String emailAddress = "email";
    public static final String oldPassword = "oldpwd";
    public static final String newPassword = "newpwd";
    /**
     * newPasswordParam is "newpassword", not the "newpwd" held by newPassword, so swapping these
     * two constants changes the key produced.
     */
    public static final String newPasswordParam = "newpassword";
    public static final String productCodeParam = "product_code";
    public static final String qtyParam = "qty";
    public static final String priceParam = "price";
    /**
     * qtyKey and productCodeKey repeat the strings of qtyParam and productCodeParam.
     */
    public static final String qtyKey = "qty";
    public static final String productCodeKey = "product_code";
    public static final String keyParam = "key";
    public static final String resendParam = "resend";
    public static final String otpParam = "otp";
    /**
     * otpCode repeats otpParam's "otp".
     */
    public static final String otpCode = "otp";
    public static final String passwdKey = "passwd";
    public static final String openIdKey = "open_id";
    public static final String usernameParam = "username";
    public static final String amountKey = "amount";

    // Type Values
    public static final String typeLabel = "type";
    public static final String typeName = "type";

    // Channel Codes
    public static final int channelCode10075 = 10075;
    /**
     * The channel codes run consecutively from 10075 to 10078.
     */
    public static final int channelCode10076 = 10076;
    public static final int channelCode10077 = 10077;
    public static final int channelCode10078 = 10078;

    // Request Codes (18-43)
    public static final int requestCode18 = 18;
    /**
     * Each request code equals the number in its name, covering 18 to 43 with no gaps.
     */
    public static final int requestCode19 = 19;
    public static final int requestCode20 = 20;
    public static final int requestCode21 = 21;
    public static final int requestCode22 = 22;
    public static final int requestCode23 = 23;
    public static final int requestCode24 = 24;
    public static final int requestCode25 = 25;
    public static final int requestCode26 = 26;
    public static final int requestCode27 = 27;
    public static final int requestCode28 = 28;
    public static final int requestCode29 = 29;
    public static final int requestCode30 = 30;
    public static final int requestCode31 = 31;
    public static final int requestCode32 = 32;
    public static final int requestCode33 = 33;
    public static final int requestCode34 = 34;
    public static final int requestCode35 = 35;
    public static final int requestCode36 = 36;
    public static final int requestCode37 = 37;
    public static final int requestCode38 = 38;
    public static final int requestCode39 = 39;
    public static final int requestCode40 = 40;
    public static final int requestCode41 = 41;
    public static final int requestCode42 = 42;
    public static final int requestCode43 = 43;

    // Response Codes (10-36)
    public static final int responseCode10 = 10;
    /**
     * Response codes run from 10 to 36 but skip 18; values 19 to 36 also appear among the request
     * codes, so a bare int does not show which group it came from.
     */
    public static final int responseCode11 = 11;
    public static final int responseCode12 = 12;
    public static final int responseCode13 = 13;
    public static final int responseCode14 = 14;
    public static final int responseCode15 = 15;
    public static final int responseCode16 = 16;
    public static final int responseCode17 = 17;
    public static final int responseCode19 = 19;
    public static final int responseCode20 = 20;
    public static final int responseCode21 = 21;
    public static final int responseCode22 = 22;
    public static final int responseCode23 = 23;
    public static final int responseCode24 = 24;
    public static final int responseCode25 = 25;
    public static final int responseCode26 = 26;
    public static final int responseCode27 = 27;
    public static final int responseCode28 = 28;
    public static final int responseCode29 = 29;
    public static final int responseCode30 = 30;
    public static final int responseCode31 = 31;
    public static final int responseCode32 = 32;
    public static final int responseCode33 = 33;
    public static final int responseCode34 = 34;
    public static final int responseCode35 = 35;
    public static final int responseCode36 = 36;

    // Session Codes
    public static final int sessionCode58 = 58;

    // Response Extra Keys
    public static final String bankCodeKey = "bankCode";
    public static final String cardNumberKey = "cardNumber";
    /**
     * enCardNumberKey is a separate key from cardNumberKey, so the two values are read and written
     * independently.
     */
    public static final String enCardNumberKey = "enCardNumber";
    public static final String cardTypeKey = "cardType";
    public static final String defaultWithdrawKey = "defaultWithdraw";
    public static final String payerIdKey = "payerId";
    public static final String payerIdTypeKey = "payerIdType";
    public static final String payeeBankCodeKey = "payeeBankCode";
    public static final String pwdTokenKey = "pwdToken";
    public static final String transactionTimeKey = "transactionTime";
    public static final String eddaFrequencyTypeKey = "eddaFrequencyType";
    public static final String eddaDurationToDateKey = "eddaDurationToDate";
    public static final String eddaMaxAmountKey = "eddaMaxAmount";
    /**
     * Keys in this group mix camelCase with lower-case and snake_case forms such as "requestlogin"
     * and "loan_ratio"; Java string comparison is case-sensitive, so each must be written exactly
     * as given.
     */
    public static final String requestLoginKey = "requestlogin";
    public static final String accKey = "acc";
    public static final String loanRatioKey = "loan_ratio";
    public static final String oTypeKey = "otype";
    public static final String oActionKey = "oaction";
    public static final String currencyKey = "currency";
    public static final String urlKey = "url";
    public static final String portKey = "port";
    public static final String pTypeKey = "ptype";
    public static final String connIdxKey = "connidx";
    public static final String levelKey = "level";

    // Status Codes
    public static final int statusCode0 = 0;
    /**
     * statusCode0 and statusCode1 share the values 0 and 1 with resultCode0, resultCode1,
     * kindCode0 and kindCode1.
     */
    public static final int statusCode1 = 1;
    public static final int statusCodeNegative = -1;
    public static final int resultCode0 = 0;
    public static final int resultCode1 = 1;

    // Result Codes
    public static final int rejectCode = 2;
    /**
     * The result codes continue from resultCode1 through 2 to 13; retryCode to unlockCode (10 to
     * 13) share values with responseCode10 to responseCode13.
     */
    public static final int holdCode = 3;
    public static final int fillCode = 4;
    public static final int partFillCode = 5;
    public static final int cancelCode = 6;
    public static final int expireCode = 7;
    public static final int closeCode = 8;
    public static final int refreshCode = 9;
    public static final int retryCode = 10;
    public static final int resendCode = 11;
    public static final int lockCode = 12;
    public static final int unlockCode = 13;

    /**
     * Kind codes skip 8 and 14, jump from 17 to 44, and then continue without a gap to 60.
     */
    public static final int kindCode0 = 0;
    public static final int kindCode1 = 1;
    public static final int kindCode2 = 2;
    public static final int kindCode3 = 3;
    public static final int kindCode4 = 4;
    public static final int kindCode5 = 5;
    public static final int kindCode6 = 6;
    public static final int kindCode7 = 7;
    public static final int kindCode9 = 9;
    public static final int kindCode10 = 10;
    public static final int kindCode11 = 11;
    public static final int kindCode12 = 12;
    public static final int kindCode13 = 13;
    public static final int kindCode15 = 15;
    public static final int kindCode16 = 16;
    public static final int kindCode17 = 17;
    public static final int kindCode44 = 44;
    public static final int kindCode45 = 45;
    public static final int kindCode46 = 46;
    public static final int kindCode47 = 47;
    public static final int kindCode48 = 48;
    public static final int kindCode49 = 49;
    public static final int kindCode50 = 50;
    public static final int kindCode51 = 51;
    public static final int kindCode52 = 52;
    public static final int kindCode53 = 53;
    public static final int kindCode54 = 54;
    public static final int kindCode55 = 55;
    public static final int kindCode56 = 56;
    public static final int kindCode57 = 57;
    public static final int kindCode58 = 58;
    public static final int kindCode59 = 59;
    public static final int kindCode60 = 60;

    // Notice Type Strings and Keys
    public static final String pidKey = "pid";
    public static final String deviceTokenKey = "deviceToken";
    public static final String deviceKey = "device";
    public static final String idKey = "id";
    public static final String userNameKey = "userName";
    public static final String resultKey = "result";
    /**
     * The notice type strings, which all end in "_notice", sit among plain field keys in this
     * group.
     */
    public static final String orderExecutionNotice = "order_execution_notice";
    public static final String loginIdKey = "login_id";
    public static final String priceAlertNotice = "price_alert_notice";
    public static final String stockKey = "stock";
    public static final String stockListKey = "stock_list";
    public static final String isLoginKey = "islogin";
    public static final String greyMarketNotice = "grey_market_notice";
    /**
     * COUNT, MESSAGE, BUTTON, FORWARDPAGE and TITLE are upper-case, unlike the other keys here, so
     * a lower-case spelling is a different key.
     */
    public static final String countKey = "COUNT";
    public static final String ipoNotice = "ipo_notice";
    public static final String holidayNotice = "holiday_notice";
    public static final String messageKey = "MESSAGE";
    public static final String noKey = "no";
    public static final String buttonKey = "BUTTON";
    public static final String forwardPageKey = "FORWARDPAGE";
    public static final String activityNotice = "activity_notice";
    public static final String titleKey = "TITLE";

    /**
     * finishState is upper-case "FINISH", which is a different string from "finish".
     */
    public static final String finishState = "FINISH";

    // Request Params
    public static final String transacionKey = "b/s";
    /**
     * The first key of this group, transacionKey, holds "b/s" with a slash, so it cannot be
     * written as a plain identifier-style key.
     */
    public static final String orderTypeKey = "order_type";
    public static final String orderSlKey = "order_sl";
    public static final String orderTpKey = "order_tp";
    public static final String orderPricetagKey = "order_pricetag";
    public static final String orderNoKey = "order_no";
    public static final String orderValidityKey = "order_validity";
    public static final String orderSlippageKey = "order_slippage";
    public static final String orderGoodtilKey = "order_goodtil";
    /**
     * closeStartKey and closeEndKey form a start and end pair of keys.
     */
    public static final String closeStartKey = "closeposition_start";
    public static final String closeEndKey = "closeposition_end";
    public static final String fdKey = "fd";
    public static final String tdKey = "td";
    /**
     * fdParam and tdParam repeat the strings of fdKey and tdKey.
     */
    public static final String fdParam = "fd";
    public static final String tdParam = "td";
}
