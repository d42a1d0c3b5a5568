package app.quote.model;

/**
 * A request to close (liquidate) an open position at market: the position's order number, the
 * amount to close, the price seen, how far the fill may slip and the tag of the price.
 */
public interface Account {
    String getOrderNo();
    double getPrice();
    double getAmount();
    int getSlippage();
    String getPriceTag();

    /** The accepted slippage, in pips. */
    default int getMarketRange() {
        return getSlippage();
    }

    default int getAcceptPips() {
        return getSlippage();
    }

    default String getTag() {
        return getPriceTag();
    }

    /** A close request carries no comment. */
    default String getComment() {
        return "";
    }
}
