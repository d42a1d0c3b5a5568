/*
 * Immutable Trade value with set-prefixed builder methods, naming an order and its take-profit and
 * stop-loss prices, each with a presence flag.
 */
package app.account.update;

import app.quote.model.Trade;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Value;
import lombok.experimental.FieldDefaults;

@Value
@Builder(setterPrefix = "set")
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public final class EditDealOCOPairRequestImpl implements Trade {

    String orderNo;
    boolean takeProfitPresent;
    boolean stopLossPresent;
    double takeProfitPrice;
    double stopLossPrice;

}
