package app.quote.model;

/**
 * A pending (entry) order request: contract, side, price and amount, stop or limit, how long it
 * stays good, and the optional take-profit and stop-loss rates. A closing order refers to the
 * position it closes.
 */
public interface CommentedItem {
    String getContractCode();
    double getAmount();
    double getPrice();
    boolean isBuyOrSell();
    /** True for a stop order, false for a limit order. */
    boolean isLimitOrStop();
    int getGoodTill();
    boolean isTakeProfitPresent();
    double getTakeProfitPrice();
    int getTakeProfitGoodTill();
    boolean isStopLossPresent();
    double getStopLossPrice();
    int getStopLossGoodTill();
    String getRefOrder();
    String getComment();
    /** True when the order closes the position named by getRefOrder. */
    boolean isClose();

    default String getContract() {
        return getContractCode();
    }

    default boolean isBuy() {
        return isBuyOrSell();
    }

    /** The order kind sent as "otype": true for a stop order. */
    default boolean isMarketOrder() {
        return isLimitOrStop();
    }

    default int getProfitGoodTill() {
        return getTakeProfitGoodTill();
    }

    default int getCutGoodTill() {
        return getStopLossGoodTill();
    }

    default int getTakeProfitGoodTil() {
        return getTakeProfitGoodTill();
    }

    default int getStopLossGoodTil() {
        return getStopLossGoodTill();
    }

    default boolean isLiquidation() {
        return isClose();
    }

    default String getPositionRef() {
        return getRefOrder();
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
