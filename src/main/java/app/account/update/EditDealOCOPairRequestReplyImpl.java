/*
 * Immutable TradeMarker value carrying a limit and a stop order reference, each with its own
 * boolean presence flag; the explicit getters return the fields exactly as the builder set them.
 */
package app.account.update;

import app.quote.model.TradeMarker;

import lombok.Builder;
import lombok.Value;

@Builder @Value
public class EditDealOCOPairRequestReplyImpl implements TradeMarker {
    boolean limitOrderPresent;
    String limitOrderRef;
    boolean stopOrderPresent;
    String stopOrderRef;

    public String getLimitOrderRef() {
        return limitOrderRef;
    }

    public String getStopOrderRef() {
        return stopOrderRef;
    }

    public boolean isLimitOrderPresent() {
        return limitOrderPresent;
    }

    public boolean isStopOrderPresent() {
        return stopOrderPresent;
    }
}
