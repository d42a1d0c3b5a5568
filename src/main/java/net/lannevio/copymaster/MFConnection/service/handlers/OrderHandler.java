/*
 * Rebuilds the session's pending-order cache from a response. Each list of OrderInfo replaces the
 * cached orders with Mt5Order objects, mapped through the symbol's contract size and latest tick.
 * After all entries it posts event 6 and calls StartupGate.markPositionsLoaded, even when the
 * response held no list.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.quote.model.OrderInfo;

import java.time.ZoneOffset;
import java.util.List;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.bean.RecievePriceTick;
import net.lannevio.copymaster.bean.SymbolConfig;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.core.state.StartupGate;
import net.lannevio.copymaster.sqlite.Mt5Order;

import org.greenrobot.eventbus.EventBus;

public class OrderHandler extends ResponseTask {

    public OrderHandler(FxMobileTraderService service) {
        super(service);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void handleResponse(ProfileData resp) {
        if (resp == null) return;
        Object entry;
        while (resp.hasNext()) {
            entry = resp.next();
            if (entry instanceof List) {
                List<OrderInfo> orders = (List<OrderInfo>) entry;
                // Cleared per list entry, so a second list in the same response replaces the first
                // list's orders.
                DataCache.SessionHolder.clearOrders();
                for (int i = 0; i < orders.size(); ++i) {
                    OrderInfo order = orders.get(i);
                    // The symbol must have a config, used for the contract size below; a missing
                    // tick only leaves the current price unset.
                    SymbolConfig symbolConfig = DataCache.getSymbolConfigs().get(order.getSymbol());
                    RecievePriceTick tick = DataCache.SessionHolder.getTicks().get(order.getSymbol());
                    Mt5Order mt5Order = new Mt5Order();
                    // The buy and stop flags together map to the types of EnOrderType: buy limit 2,
                    // sell limit 3, buy stop 4, sell stop 5.
                    if (order.isBuy() && order.isStop()) mt5Order.setType(4);
                    else if (order.isBuy() && !order.isStop()) mt5Order.setType(2);
                    else if (!order.isBuy() && order.isStop()) mt5Order.setType(5);
                    else if (!order.isBuy() && !order.isStop()) mt5Order.setType(3);
                    if (tick != null) mt5Order.setCurrentPrice(tick.getBid());
                    // A volume of 50000 with contract size 100000 gives 0.5.
                    mt5Order.setInitialVolume(order.getVolume()/symbolConfig.getContractSize());
                    mt5Order.setPriceOrder((float) order.getPrice());
                    // Remaining volume, state and done time are fixed at zero for every cached
                    // order.
                    mt5Order.setRemainVolume(0d);
                    // a stop loss or take profit the order has none of (-1) is stored as 0, as PositionHandler does
                    mt5Order.setSL(order.getStopLoss() < 0 ? 0 : (float) order.getStopLoss());
                    mt5Order.setState(0);
                    mt5Order.setSymbol(order.getSymbol());
                    mt5Order.setTP(order.getTakeProfit() < 0 ? 0 : (float) order.getTakeProfit());
                    mt5Order.setTicket((long) order.getTicket());
                    mt5Order.setTimeDone(0L);
                    // Both times are epoch seconds, reading the order's date-time as UTC.
                    mt5Order.setTimeExpiration(order.getExpiration().toEpochSecond(ZoneOffset.UTC));
                    mt5Order.setTimeSetup(order.getSetupTime().toEpochSecond(ZoneOffset.UTC));
                    mt5Order.setGoodTillType(order.getGoodTillType());
                    DataCache.SessionHolder.addOrder(mt5Order);
                }
            }

        }
        // Posted after every entry is handled; a null response returns before reaching this.
        MessageEvent<String> event = new MessageEvent<>(6, null);
        EventBus.getDefault().post(event);
        StartupGate.markPositionsLoaded(service);
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    /**
     * False, so a waiting thread is notified only after the orders are cached.
     */
    @Override
    public boolean isWaitForCompletion() {
        return false;
    }
}
