/*
 * Implementations supply the take-profit and stop-loss fields; the default methods serve the same
 * values under limit and stop names.
 */
package app.quote.model;

/**
 * A request to set the take-profit (limit) and stop-loss (stop) orders of an open position.
 */
public interface Trade {
    String getOrderNo();
    boolean isTakeProfitPresent();
    double getTakeProfitPrice();
    boolean isStopLossPresent();
    double getStopLossPrice();

    /**
     * Each alias only forwards, so limit and take-profit, and stop and stop-loss, never disagree.
     */
    default boolean hasLimit() {
        return isTakeProfitPresent();
    }

    default double getLimitPrice() {
        return getTakeProfitPrice();
    }

    default boolean hasStop() {
        return isStopLossPresent();
    }

    default double getStopPrice() {
        return getStopLossPrice();
    }
}
