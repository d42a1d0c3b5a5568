package app.quote.model;

import java.time.LocalDate;

/**
 * Reply to a login: the trade date, the contracts the account may trade and the token for logging
 * in again.
 */
public interface DatedList extends LoginResponse {
    LocalDate getTradeDate();
    String getPasswordToken();

    default String getToken() {
        return getPasswordToken();
    }

    /** The contracts whose prices the account gets. */
    default java.util.List<String> getPriceKey() {
        return getTradableContract();
    }
}
