package app.account.update;

import app.quote.model.Marker;

/**
 * Pushed when the account balance changed.
 */
public final class BalanceUpdateEvent implements Marker {
}
