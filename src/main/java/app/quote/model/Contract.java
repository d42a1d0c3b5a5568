package app.quote.model;

/**
 * Futures-style contract; the expiry is a string.
 */
public interface Contract {
    String getSymbol();
    String getExchange();
    String getExpiry();
    int getMultiplier();
}
