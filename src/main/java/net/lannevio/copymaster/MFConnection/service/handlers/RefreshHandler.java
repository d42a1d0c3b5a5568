/*
 * On a non-null response, marks orders as loaded in StartupGate without reading the response
 * content. A null response changes nothing.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.core.state.StartupGate;

public class RefreshHandler extends ResponseTask {
    public RefreshHandler(FxMobileTraderService service) {
        super(service);
    }

    @Override
    public void handleResponse(ProfileData response) {
        if(response == null) return;
        StartupGate.markOrdersLoaded(service);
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
