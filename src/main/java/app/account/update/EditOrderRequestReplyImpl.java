/*
 * Immutable Position2 value describing an order by number, contract code, side flag, request
 * price, amount, OCO reference and take-profit and stop-loss prices; four of these are exposed
 * through explicit overrides.
 */
package app.account.update;

import app.quote.model.Position2;

import lombok.Builder;
import lombok.Value;

@Builder @Value
public class EditOrderRequestReplyImpl implements Position2 {
    String orderNo;
    String contractCode;
    boolean buyOrSell;
    double requestPrice;
    double amount;
    String ocoRef;
    double takeProfitPrice;
    double stopLossPrice;

    @Override public String getContractCode() {
        return contractCode;
    }

    @Override public String getOcoRef() {
        return ocoRef;
    }

    @Override public String getOrderNo() {
        return orderNo;
    }

    @Override public boolean isBuyOrSell() {
        return buyOrSell;
    }
}
