package app.quote.model;

import java.time.LocalDateTime;

/**
 * One OHLC bar for a symbol and period, with open and close times.
 */
public interface Candle {
    String getSymbol();
    String getExchange();
    String getPeriod();
    double getOpen();
    double getHigh();
    double getLow();
    double getClose();
    double getVolume();
    double getOpenInterest();
    LocalDateTime getOpenTime();
    LocalDateTime getCloseTime();
    boolean isClosed();
}
