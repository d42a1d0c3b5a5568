/*
 * Gives the account's identity and symbols; getNickName simply returns getMyid's value.
 */
package app.quote.model;

import java.util.List;

/**
 * The logged-in account's identity.
 */
public interface ChartInfo {
    String getAccountId();
    String getMyid();
    List<String> getSymbols();

    default String getNickName() {
        return getMyid();
    }
}
