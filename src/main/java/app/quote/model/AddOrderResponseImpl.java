/*
 * Lets an implementation supply only the request, take-profit and stop-loss prices; the default
 * methods answer AddOrderRequestReply's price getters from them.
 */
package app.quote.model;

import com.lannevio.fxtrader.AddOrderRequestReply;

/**
 * Reply to a pending order request, as the app receives it.
 */
public interface AddOrderResponseImpl extends Signal, AddOrderRequestReply {
    double getRequestPrice();

    double getStopLossPrice();

    @Override
    default double getPrice() {
        return getRequestPrice();
    }

    @Override
    default double getTakeProfit() {
        return getTakeProfitPrice();
    }

    @Override
    default double getStopLoss() {
        return getStopLossPrice();
    }
}
