/*
 * Exposes the list of tradable contracts, which getServers also returns.
 */
package app.quote.model;

import java.util.List;

/**
 * Reply to a login, as the app receives it.
 */
public interface LoginResponse {
    /** The contracts the account may trade. */
    List<String> getTradableContract();

    /**
     * Returns the very list getTradableContract gives.
     */
    default List<String> getServers() {
        return getTradableContract();
    }
}
