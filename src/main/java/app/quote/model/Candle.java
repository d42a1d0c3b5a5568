package app.quote.model;

import java.time.LocalDateTime;

/**
 * A closed position: the buy and the sell that were matched, with the profit and commission it
 * booked. "Open" names the buy side and "close" the sell side; isBuy tells which of them opened
 * the position.
 */
public interface Candle {
    String getBuyOrderNo();
    String getSellOrderNo();
    String getContractCode();
    double getAmount();
    double getPnl();
    double getCommission();
    LocalDateTime getBuyExecutedTime();
    LocalDateTime getSellExecutedTime();
    boolean isBuyAsNewOrder();
    double getBuyExecutedPrice();
    double getSellExecutedPrice();

    default String getSymbol() {
        return getContractCode();
    }

    /** True when the buy opened the position. */
    default boolean isBuy() {
        return isBuyAsNewOrder();
    }

    /** True when the sell opened the position. */
    default boolean isSell() {
        return !isBuyAsNewOrder();
    }

    default double getVolume() {
        return getAmount();
    }

    default double getProfit() {
        return getPnl();
    }

    default double getOpenPrice() {
        return getBuyExecutedPrice();
    }

    default double getClosePrice() {
        return getSellExecutedPrice();
    }

    default LocalDateTime getOpenTime() {
        return getBuyExecutedTime();
    }

    default LocalDateTime getCloseTime() {
        return getSellExecutedTime();
    }

    default int getOpenTicket() {
        return Integer.parseInt(getBuyOrderNo().trim());
    }

    default int getCloseTicket() {
        return Integer.parseInt(getSellOrderNo().trim());
    }

    default int getOpenId() {
        return getOpenTicket();
    }

    default int getCloseId() {
        return getCloseTicket();
    }
}
