package app.quote.model;

/**
 * A signal with a side, a price and high, low and close.
 */
public interface Signal {
    String getId();
    String getLabel();
    boolean isActive();
    double getPrice();
    String getSide();
    double getHigh();
    double getLow();
    double getClose();
}
