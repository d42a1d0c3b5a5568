package app.account.update;

import app.quote.model.Marker;

/**
 * Pushed when a price session was accepted.
 */
public final class SessionOpenedMarker implements Marker {
}
