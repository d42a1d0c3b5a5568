package app.quote.model;

/**
 * An order request; side, type and status are int codes.
 */
public interface Order {
    double getPrice();
    double getQuantity();
    int getSide();
    int getType();
    double getLimitPrice();
    double getStopPrice();
    int getStatus();
    String getSymbol();
    String getComment();
    boolean isFilled();
    boolean isOpen();
}
