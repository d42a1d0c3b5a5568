package app.quote.model;

/**
 * A price quote for one symbol, with bid, ask and spread.
 */
public interface Quote {
    String getSymbol();
    double getLast();
    double getBid();
    double getAsk();
    double getVolume();
    double getSpread();
    String getExchange();
    boolean isTradable();
}
