package app.quote.model;

/**
 * Reply to a market order: the position it opened and the price it got.
 */
public interface Quote {
    String getOrderNo();
    String getContractCode();
    boolean isBuyOrSell();
    double getRequestPrice();
    double getExecutedPrice();
    double getAmount();
    double getTakeProfitPrice();
    double getStopLossPrice();
}
