/*
 * Adapts an AccountLogin to ChartInfo: both the account id and the id getter return the login's
 * getMyid value, and the symbol list is always an empty immutable list.
 */
package app.account.update;

import app.trading.model.AccountLogin;
import app.quote.model.ChartInfo;

import lombok.Builder;
import lombok.Value;

import java.util.Collections;
import java.util.List;

@Builder @Value
public class AccountInfoImpl implements ChartInfo {
    AccountLogin accountLogin;

    @Override public String getAccountId() {
        return accountLogin.getMyid();
    }

    @Override public List<String> getSymbols() {
        return Collections.emptyList();
    }

    @Override public String getMyid() {
        return accountLogin.getMyid();
    }
}
