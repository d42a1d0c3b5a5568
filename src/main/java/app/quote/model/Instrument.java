package app.quote.model;

/**
 * Static description of a tradable instrument: precision, lot size, tick size and margin.
 */
public interface Instrument {
    String getSymbol();
    String getName();
    String getExchange();
    String getCurrency();
    String getIsin();
    String getType();
    String getDescription();
    boolean isTradable();
    boolean isActive();
    int getDecimals();
    int getLotSize();
    int getPrecision();
    double getTickSize();
    double getMinQty();
    double getMargin();
    double getMultiplier();
}
