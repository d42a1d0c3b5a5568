package app.account.update;

import app.quote.model.Marker;

import lombok.Builder;

/**
 * Pushed when the day's liquidations (closed positions) changed.
 */
@Builder
public final class LiquidationEvent implements Marker {
}
