/*
 * Lombok makes this an immutable value class with getters, equals, hashCode and toString, built
 * through setOrderNo, setPrice and the other set-prefixed builder methods.
 */
package app.quote.update;

import app.quote.model.Account;

import lombok.Builder;
import lombok.Value;

/**
 * Closes an open position at market: its order number, the amount to close, the price seen with
 * its tag, and the slippage accepted in pips.
 */
@Value
@Builder(setterPrefix = "set")
public class CloseMarketOrderRequest implements Account {
    String orderNo;
    double price;
    double amount;
    String priceTag;
    int slippage;
}
