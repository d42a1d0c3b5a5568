package app.quote.model;

/**
 * Reply to a take-profit and stop-loss request.
 */
public interface TradeMarker {
}
