package app.account.update;

import app.quote.model.Marker;

/**
 * Pushed when the connection to the trading server ended.
 */
public final class SessionClosedEvent implements Marker {
}
