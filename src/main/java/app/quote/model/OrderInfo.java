package app.quote.model;

import java.time.LocalDateTime;

/**
 * An order as the server reported it: contract, side, stop or limit, requested price and amount,
 * validity, attached take-profit and stop-loss prices, the position it closes (liquidation
 * method 3) and when it was created, executed or cancelled.
 */
public interface OrderInfo {
    int getOrderNo();
    String getContractCode();
    boolean isBuyOrSell();
    /** True for a stop order, false for a limit order. */
    boolean isLimitOrStop();
    double getRequestPrice();
    double getAmount();
    int getGoodTill();
    LocalDateTime getGoodTillDate();
    double getTakeProfitPrice();
    double getStopLossPrice();
    int getLiquidationMethod();
    String getLiquidationRef();
    LocalDateTime getCreatedTime();
    LocalDateTime getExecutedTime();
    double getExecutedPrice();
    LocalDateTime getCancelledTime();

    default int getTicket() {
        return getOrderNo();
    }

    default String getSymbol() {
        return getContractCode();
    }

    default boolean isBuy() {
        return isBuyOrSell();
    }

    default boolean isStop() {
        return isLimitOrStop();
    }

    default boolean getLimit() {
        return !isLimitOrStop();
    }

    default double getVolume() {
        return getAmount();
    }

    default double getPrice() {
        return getRequestPrice();
    }

    default double getOpenPrice() {
        return getRequestPrice();
    }

    default double getStopLoss() {
        return getStopLossPrice();
    }

    default double getTakeProfit() {
        return getTakeProfitPrice();
    }

    default double getSL() {
        return getStopLossPrice();
    }

    default double getTP() {
        return getTakeProfitPrice();
    }

    default int getGoodTillType() {
        return getGoodTill();
    }

    default int getGoodTil() {
        return getGoodTill();
    }

    default LocalDateTime getExpiration() {
        return getGoodTillDate();
    }

    default LocalDateTime getSetupTime() {
        return getCreatedTime();
    }

    default LocalDateTime getCreateTime() {
        return getCreatedTime();
    }

    default LocalDateTime getCancelTime() {
        return getCancelledTime();
    }
}
