package app.quote.model;

/**
 * A market order (deal) request: contract, side, amount, the price seen and its tag, how far the
 * fill may slip, and the optional take-profit (limit) and stop-loss (stop) orders to attach.
 */
public interface AnnotatedRecord {
    String getContractCode();
    double getAmount();
    double getPrice();
    boolean isBuyOrSell();
    int getAcceptPips();
    boolean isTakeProfitPresent();
    double getTakeProfitPrice();
    int getTakeProfitGoodTill();
    boolean isStopLossPresent();
    double getStopLossPrice();
    int getStopLossGoodTill();
    String getRefOrder();
    String getComment();
    String getPriceTag();

    default String getContract() {
        return getContractCode();
    }

    default boolean isBuy() {
        return isBuyOrSell();
    }

    default int getMarketRange() {
        return getAcceptPips();
    }

    default boolean hasLimit() {
        return isTakeProfitPresent();
    }

    default double getLimitPrice() {
        return getTakeProfitPrice();
    }

    default int getLimitGoodTill() {
        return getTakeProfitGoodTill();
    }

    default boolean hasStop() {
        return isStopLossPresent();
    }

    default double getStopPrice() {
        return getStopLossPrice();
    }

    default int getStopGoodTill() {
        return getStopLossGoodTill();
    }

    default String getTag() {
        return getPriceTag();
    }
}
