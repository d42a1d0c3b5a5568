package app.quote.model;

import java.time.LocalDateTime;

/**
 * An order as reported back; type and status are plain ints.
 */
public interface OrderInfo {
    String getId();
    String getSymbol();
    int getQuantity();
    int getType();
    double getPrice();
    double getLimitPrice();
    int getStatus();
    double getCommission();
    double getTakeProfit();
    double getStopLoss();
    LocalDateTime getCreated();
    LocalDateTime getUpdated();
    LocalDateTime getExpiry();
    LocalDateTime getFilledAt();
    boolean isFilled();
    boolean isCancelled();
}
