/*
 * Converts lists of OrderInfo found in a response into CancelledOrder beans. Each converted list
 * is posted on the default EventBus as a MessageEvent with code 98. After the whole response has
 * been drained, StartupGate.markBalanceLoaded is called whether or not any list was found. A null
 * response returns before that call.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import app.quote.model.OrderInfo;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.core.state.StartupGate;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.bean.SymbolConfig;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.sqlite.CancelledOrder;

import org.greenrobot.eventbus.EventBus;

public class CancelledOrderHandler extends ResponseTask {

    public CancelledOrderHandler(FxMobileTraderService service) {
        super(service);
    }

    @Override
    public void handleResponse(ProfileData response) {
        if (response == null) return;

        while(response.hasNext()) {
            Object value = response.next();

            // Only List items are handled. Their elements are taken as OrderInfo by an unchecked
            // cast, so an element of another type throws ClassCastException inside the loop.
            if(value instanceof List) {
                List<CancelledOrder> cancelledOrderList = new ArrayList<>();
                List<OrderInfo> orderInfoList = (List<OrderInfo>) value;
                for(int i = 0; i < orderInfoList.size(); i++) {
                    OrderInfo orderInfo = (OrderInfo)orderInfoList.get(i);
                    // The symbol's config is looked up here so the volume can be scaled below.
                    // This needs an entry in DataCache for every symbol in the list.
                    SymbolConfig symbolConfig = (SymbolConfig) DataCache.getSymbolConfigs().get(orderInfo.getSymbol());
                    CancelledOrder cancelledOrder = new CancelledOrder();
                    cancelledOrder.setBuy(orderInfo.isBuy());
                    cancelledOrder.setLimit(orderInfo.getLimit());
                    cancelledOrder.setOpenPrice((float)orderInfo.getOpenPrice());
                    cancelledOrder.setTP((float)orderInfo.getTP());
                    cancelledOrder.setSL((float)orderInfo.getSL());
                    cancelledOrder.setSymbol(orderInfo.getSymbol());
                    cancelledOrder.setTP(0f);
                    cancelledOrder.setTicket(orderInfo.getTicket());
                    // The pattern renders times as year-month-day hour:minute:second text, so both
                    // time values must be temporals that carry date and time fields.
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                    cancelledOrder.setCreateTime(formatter.format(orderInfo.getCreateTime()));
                    cancelledOrder.setCancelTime(formatter.format(orderInfo.getCancelTime()));
                    // The raw volume is divided by the symbol's contract size. For example, a
                    // volume of 200000 with a contract size of 100000 gives 2.
                    cancelledOrder.setVolume(orderInfo.getVolume() / symbolConfig.getContractSize());
                    cancelledOrder.setGoodTil(orderInfo.getGoodTil());
                    cancelledOrderList.add(cancelledOrder);
                }
                // One event is posted per list, after every order in it has been converted, so
                // subscribers receive the whole list at once.
                EventBus.getDefault().post(new MessageEvent<>(98, cancelledOrderList));
            }
        }
        // This runs after the loop, so an empty response still marks the balance as loaded.
        StartupGate.markBalanceLoaded(service);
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
