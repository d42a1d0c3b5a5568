package app.quote.model;

/**
 * An executed fill, with its costs and a maker flag.
 */
public interface Fill {
    String getId();
    String getSide();
    double getPrice();
    double getQuantity();
    String getSymbol();
    double getSlippage();
    double getCommission();
    double getFee();
    boolean isMaker();
}
