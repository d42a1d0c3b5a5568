/*
 * Immutable login record built with Lombok. Builder fields left unset are null or false, except
 * the conversion rate, its operator and the trade codes, which default to 1.0, empty text and an
 * empty list. Beyond the generated getters it has extra accessors, each returning an existing
 * field under another name.
 */
package app.trading.model;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * The account's login as the trading server reported it in its login reply: status, account ids,
 * trade date, currency conversion and the contracts the account may trade.
 */
@Value
@Builder(builderClassName = "Builder", toBuilder = true)
public class AccountLogin {

    /** "success" after a good login. */
    String status;

    String groupCode;

    String myId;

    LocalDate tradeDate;

    String displayCurrency;

    /** Rate between the account's money and the displayed money. */
    @lombok.Builder.Default
    double conversionRate = 1.0;

    /** "D" divides amounts by the rate; anything else multiplies. */
    @lombok.Builder.Default
    String conversionRateOp = "";

    String web;

    /** Token for logging in again without the password. */
    String pwdToken;

    boolean allTradeCodes;

    @lombok.Builder.Default
    List<String> tradeCodes = Collections.emptyList();

    PasswordControl passwordControl;

    public String getMyid() {
        return myId;
    }

    public String getToken() {
        return pwdToken;
    }

    /** The trade date the login reply gave. */
    public LocalDate getAccountId() {
        return tradeDate;
    }

    /** The contracts whose prices the account gets. */
    public List<String> getPriceKey() {
        return tradeCodes;
    }

    /**
     * getRate, getConvRate and getFactor all return conversionRate. At the default 1.0 an amount
     * stays the same whether it is divided or multiplied.
     */
    public double getRate() {
        return conversionRate;
    }

    public double getConvRate() {
        return conversionRate;
    }

    public double getFactor() {
        return conversionRate;
    }

    /**
     * getRateMode, getConvRateOP and getFactorMode all return conversionRateOp, which is empty
     * unless the builder sets it.
     */
    public String getRateMode() {
        return conversionRateOp;
    }

    public String getConvRateOP() {
        return conversionRateOp;
    }

    public String getFactorMode() {
        return conversionRateOp;
    }
}
