/*
 * Immutable Order value built through Lombok's builder; only the order number and good-till value
 * have explicit overrides, the other fields use generated getters.
 */
package app.account.update;

import app.quote.model.Order;

import lombok.Builder;
import lombok.Value;

@Builder @Value
public class EditOrderRequestImpl implements Order {
    /**
     * Falls back to an empty string when the builder leaves it unset, as comment does.
     */
    @Builder.Default String orderNo = "";
    double price;
    double amount;
    int goodTill;
    boolean takeProfitPresent;
    double takeProfitPrice;
    int takeProfitGoodTill;
    boolean stopLossPresent;
    double StopLossPrice;
    int stopLossGoodTill;
    @Builder.Default String comment = "";

    @Override public String getOrderNo() {
        return orderNo;
    }

    @Override public int getGoodTill() {
        return goodTill;
    }
}
