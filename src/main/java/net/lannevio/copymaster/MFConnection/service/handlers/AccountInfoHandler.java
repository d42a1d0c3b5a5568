/*
 * Turns account responses into session state. Each IndicatorParams item becomes a DataAccount
 * stored through DataCache.SessionHolder.setAccount. Each ChartInfo item copies its nick name into
 * both name fields of the service's login parameters and then calls StartupGate.markAccountLoaded.
 * Items of any other type are skipped.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import app.common.util.NumberUtils;
import app.quote.model.ChartInfo;
import app.quote.model.IndicatorParams;
import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.core.state.StartupGate;
import net.lannevio.copymaster.bean.DataAccount;
import net.lannevio.copymaster.convert.ProfileData;

public class AccountInfoHandler extends ResponseTask {
    public AccountInfoHandler(FxMobileTraderService service) {
        super(service);
    }

    @Override
    public void handleResponse(ProfileData response) {
        // The iterator is drained in order, so one response can carry both item kinds and each is
        // applied as it arrives.
        while(response.hasNext()) {
            Object value = response.next();
            if (value instanceof IndicatorParams) {
                IndicatorParams structure = (IndicatorParams) value;
                if (structure != null) {
                    double multiplier = 1, balance = 0;
                    try {
                        multiplier = 1;
                        // The balance is rounded through NumberUtils.round. If that call throws,
                        // balance keeps the zero set above and an account is still stored.
                        balance = NumberUtils.round(structure.getBalance() / multiplier, 2, 2);
                    }catch (Exception e){
                        // balance stays at zero
                    }
                    // The leverage value fills two of the constructor's arguments, and the last
                    // argument is fixed at zero.
                    DataAccount account = new DataAccount(balance, structure.getCurrency(), structure.getLeverage(), structure.getName(), structure.getAccountNumber(), structure.getLeverage(), 0);
                    DataCache.SessionHolder.setAccount(account);
                }
            }else if (value instanceof ChartInfo) {
                ChartInfo ChartInfo = (ChartInfo) value;
                if(ChartInfo != null){
                    String nickName = ChartInfo.getNickName();
                    service.app.loginParam.setNickName(nickName);
                    service.app.loginParam.setName(nickName);
                }
                // The names are written before the gate is marked, so anything the gate releases
                // sees the new nick name.
                StartupGate.markAccountLoaded(service);
            }
        }
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public boolean isWaitForCompletion() {
        return false;
    }
}
