package app.quote.model;

import java.time.LocalDateTime;

/**
 * An open position: contract, side, amount and open price (getCommission), its order number
 * (getDigits), open time, and the profit (getFloating) and rate (getRevalueRate) last computed
 * for it, with the prices of its take-profit and stop-loss orders (-1 when it has none).
 * Immutable records refuse the setters.
 */
public interface TradeRecord {
    String getSymbol();
    double getVolume();
    int getDigits();
    boolean isBuy();
    LocalDateTime getOpenTime();
    LocalDateTime getCloseTime();
    double getCommission();
    double getFloating();
    double getRevalueRate();

    default double getTakeProfitPrice() {
        return -1;
    }

    default double getStopLossPrice() {
        return -1;
    }

    default void setFloating(double profit) {
        throw new UnsupportedOperationException("read-only position");
    }

    default void setRevalueRate(double rate) {
        throw new UnsupportedOperationException("read-only position");
    }

    default double getOpen() {
        return CandleAccessors.getOpen(this);
    }

    default void setOpen(double open) {
        CandleAccessors.setOpen(this, open);
    }

    default double getClose() {
        return CandleAccessors.getClose(this);
    }

    default void setClose(double close) {
        CandleAccessors.setClose(this, close);
    }

    default int getTicket() {
        return getDigits();
    }

    default double getOpenPrice() {
        return getCommission();
    }

    default double getProfit() {
        return getFloating();
    }

    default double getStopLoss() {
        return getStopLossPrice();
    }

    default double getTakeProfit() {
        return getTakeProfitPrice();
    }

    default void setProfit(double profit) {
        setFloating(profit);
    }

    default void setRate(double rate) {
        setRevalueRate(rate);
    }
}
