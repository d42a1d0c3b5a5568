package app.account.update;

import app.quote.model.Marker;

/**
 * Pushed when a price session ended.
 */
public final class SessionClosedMarker implements Marker {
}
