/*
 * Converts each list of Candle records found in a response into ClosedPosition objects and posts
 * the whole list on EventBus with event id 97. The direction decides which candle price, id and
 * time fills each field, while SL, TP, swap and taxes are set to zero. Entries that are not lists
 * are skipped.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.quote.model.Candle;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.bean.SymbolConfig;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.sqlite.ClosedPosition;

import org.greenrobot.eventbus.EventBus;

/**
 * @Brief: 已平仓持仓
 */
public class ClosedPositionHandler2 extends ResponseTask {

    public ClosedPositionHandler2(FxMobileTraderService service) {
        super(service);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void handleResponse(ProfileData resp) {
        if (resp == null) {
            return;
        }
        Object entry;
        while (resp.hasNext()) {
            entry = resp.next();
            if (entry instanceof List) {
                List<ClosedPosition> positions = new ArrayList<>();
                List<Candle> candles = (List<Candle>) entry;
                for (int i = 0; i < candles.size(); ++i) {
                    Candle candle = candles.get(i);
                    // Every candle's symbol must be in the symbol config map; the config is
                    // dereferenced for the contract size below.
                    SymbolConfig symbolConfig = DataCache.getSymbolConfigs().get(candle.getSymbol());
                    ClosedPosition position = new ClosedPosition();
                    boolean isBuy = candle.isBuy();
                    // A buy takes its prices and ids in candle order and a sell swaps them: a sell
                    // candle with open price 1.20 and close price 1.18 stores open price 1.18 and
                    // closed price 1.20, its open id as the position id and its close id as the
                    // ticket.
                    position.setClosedPrice((float) (isBuy ? (candle.getClosePrice()) : candle.getOpenPrice()));
                    position.setCommission((float) candle.getCommission());
                    position.setIsFollow(0);
                    position.setOpenPrice((float) (isBuy ? candle.getOpenPrice() : candle.getClosePrice()));
                    position.setPositionID((long) (isBuy ? candle.getCloseId() : candle.getOpenId()));
                    position.setPrice((float) (isBuy? (candle.getClosePrice()) : candle.getOpenPrice()));
                    position.setProfit((float) (candle.getProfit()));
                    position.setSL(0f);
                    position.setSwap(0f);
                    position.setSymbol(candle.getSymbol());
                    position.setTP(0f);
                    position.setTaxes(0d);
                    position.setTicket((long) (isBuy ? candle.getOpenId() : candle.getCloseId()));
                    // Time is in milliseconds with the date-time read as UTC: the open time for a
                    // buy, the close time for a sell. OrderHandler and PositionHandler store
                    // seconds instead.
                    position.setTime(isBuy ? candle.getOpenTime().toEpochSecond(ZoneOffset.UTC) * 1000 : candle.getCloseTime().toEpochSecond(ZoneOffset.UTC) * 1000);
                    position.setTrader("");
                    position.setType(isBuy ? 0 : 1);
                    // Volume is divided by the contract size, so 200000 over 100000 gives 2.
                    position.setVolume(candle.getVolume()/symbolConfig.getContractSize());
                    positions.add(position);
                }
                // One event per list, posted even when the list is empty.
                MessageEvent<List<ClosedPosition>> event = new MessageEvent<>(97, positions);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    /**
     * False, so ResponseTask notifies a thread waiting on this task only after handleResponse
     * returns.
     */
    @Override
    public boolean isWaitForCompletion() {
        return false;
    }
}
