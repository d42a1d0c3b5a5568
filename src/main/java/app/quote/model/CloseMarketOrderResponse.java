/*
 * Answers LiquidateRequestReply's getPrice from Fill's getExecutedPrice, so implementations supply
 * the price once.
 */
package app.quote.model;

import com.lannevio.fxtrader.LiquidateRequestReply;

/**
 * Reply to a close request, as the app receives it; as a LiquidateRequestReply its price is the
 * executed one.
 */
public interface CloseMarketOrderResponse extends Fill, LiquidateRequestReply {
    @Override
    default double getPrice() {
        return getExecutedPrice();
    }
}
