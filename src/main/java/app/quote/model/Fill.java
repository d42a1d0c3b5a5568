package app.quote.model;

/**
 * Reply to a close (liquidation) request: the liquidation's reference and the price it got.
 */
public interface Fill {
    String getLiqRef();
    String getContractCode();
    boolean isBuyOrSell();
    double getRequestPrice();
    double getExecutedPrice();
    double getAmount();
    String getOcoRef();
    double getTakeProfitPrice();
    double getStopLossPrice();
}
