/*
 * Reacts to a trade date response. If a tradedate value is present, it sets service.tradeDateReady
 * and sends message 2 to the service. Otherwise it builds a Date from servertime as epoch
 * milliseconds and changes no state.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import java.util.Date;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.convert.ProfileData;

public class TradeDateHandler extends ResponseTask {
    public TradeDateHandler(FxMobileTraderService service) {
        super(service);
    }

    @Override
    public void handleResponse(ProfileData response) {
        if(response == null) return;

        // Only the presence of tradedate decides the branch; its value is never read.
        if(response.getValue("tradedate") != null) {
            service.tradeDateReady = true;
            service.sendMessage(2, null);
        } else {
            // Long.valueOf throws NumberFormatException when servertime is missing or is not a
            // whole number.
            Date serverTime = new Date(Long.valueOf(response.getValue("servertime")));
        }
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean isWaitForCompletion() {
        return false;
    }
}
