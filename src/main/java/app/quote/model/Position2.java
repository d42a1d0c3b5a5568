package app.quote.model;

/**
 * An open or closed position, with its profit and loss.
 */
public interface Position2 {
    double getSize();
    double getOpenPrice();
    double getClosePrice();
    double getPnl();
    String getSymbol();
    String getId();
    String getSide();
    boolean isOpen();
}
