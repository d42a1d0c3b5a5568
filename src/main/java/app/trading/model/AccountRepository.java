/*
 * Lombok-built holder of a balance and a login, either of which may be null. getBalanceRecord
 * returns the same field as getBalance.
 */
package app.trading.model;

import lombok.Builder;
import lombok.Value;

/**
 * The account part of the client state: the latest balance and the login.
 */
@Value
@Builder(builderClassName = "Builder", toBuilder = true)
public class AccountRepository {

    BalanceRecord balance;

    AccountLogin login;

    public BalanceRecord getBalanceRecord() {
        return balance;
    }
}
