/*
 * Exposes the amended order's fields through eleven abstract getters. The six default methods only
 * forward to the take-profit and stop-loss getters under Profit and Cut names, so both names
 * always return the same values. An implementation supplies just the abstract getters.
 */
package app.quote.model;

/**
 * A request to amend a working order: its new price, amount, validity and take-profit and stop-loss
 * rates.
 */
public interface Order {
    String getOrderNo();
    double getPrice();
    double getAmount();
    int getGoodTill();
    boolean isTakeProfitPresent();
    double getTakeProfitPrice();
    int getTakeProfitGoodTill();
    boolean isStopLossPresent();
    double getStopLossPrice();
    int getStopLossGoodTill();
    String getComment();

    default int getProfitGoodTill() {
        return getTakeProfitGoodTill();
    }

    default int getCutGoodTill() {
        return getStopLossGoodTill();
    }

    default boolean hasProfitRate() {
        return isTakeProfitPresent();
    }

    default double getProfitRate() {
        return getTakeProfitPrice();
    }

    default boolean hasCutRate() {
        return isStopLossPresent();
    }

    default double getCutRate() {
        return getStopLossPrice();
    }
}
