package app.quote.model;

import java.time.LocalDateTime;

/**
 * A trade; price and volume are writable, everything else is read-only.
 */
public interface TradeRecord {
    String getSymbol();
    void setVolume(double value);
    double getPrice();
    void setPrice(double value);
    double getStopLoss();
    double getTakeProfit();
    LocalDateTime getOpenTime();
    LocalDateTime getCloseTime();
    int getQuantity();
    double getCommission();
    double getProfit();
    double getClosePrice();
    boolean isClosed();
}
