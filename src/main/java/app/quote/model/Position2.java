package app.quote.model;

/**
 * Reply to an order amendment.
 */
public interface Position2 {
    String getOrderNo();
    String getContractCode();
    boolean isBuyOrSell();
    String getOcoRef();
}
