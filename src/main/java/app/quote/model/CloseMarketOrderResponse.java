package app.quote.model;

/**
 * Reply to a close request, as the app receives it.
 */
public interface CloseMarketOrderResponse extends Fill {
}
