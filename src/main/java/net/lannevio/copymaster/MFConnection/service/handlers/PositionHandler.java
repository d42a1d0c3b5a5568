/*
 * Rebuilds the session's open-position cache from a response. For each list of TradeRecord it
 * clears the cache, hands each record to the trading client's onTrade, and stores a Position built
 * with the symbol's contract size and latest bid. Event 5 goes out per list, and
 * StartupGate.markMarketLoaded runs once all entries are read.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.quote.model.TradeRecord;

import java.time.ZoneOffset;
import java.util.List;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.bean.RecievePriceTick;
import net.lannevio.copymaster.bean.SymbolConfig;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.core.state.StartupGate;
import net.lannevio.copymaster.sqlite.Position;

import org.greenrobot.eventbus.EventBus;

/**
 * @Brief: 处理持仓信息
 */
public class PositionHandler extends ResponseTask {

    public PositionHandler(FxMobileTraderService service) {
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
                List<TradeRecord> orders = (List<TradeRecord>) entry;
                DataCache.SessionHolder.clearPositions();
                for (int i = 0; i < orders.size(); ++i) {
                    TradeRecord tradeRecord = orders.get(i);
                    // onTrade runs on the client LoginProcessor stores on App, for each record
                    // before it is converted, so tradeListener must already be set.
                    App.getInstance().tradeListener.onTrade(tradeRecord);
                    // A config must exist for the symbol, since its contract size divides the
                    // volume; the tick may be missing.
                    SymbolConfig symbolConfig = DataCache.getSymbolConfigs().get(tradeRecord.getSymbol());
                    RecievePriceTick tick = DataCache.SessionHolder.getTicks().get(tradeRecord.getSymbol());
                    Position position = new Position();
                    position.setTicket((long) tradeRecord.getTicket());
                    position.setSymbol(tradeRecord.getSymbol());
                    position.setType(tradeRecord.isBuy() ? 0 : 1);
                    position.setVolume(tradeRecord.getVolume()/symbolConfig.getContractSize());
                    position.setOpenPrice((float) tradeRecord.getOpenPrice());
                    // Epoch seconds, reading the record's date-time as UTC.
                    position.setOpenTime(tradeRecord.getOpenTime().toEpochSecond(ZoneOffset.UTC));
                    position.setAction(0);
                    position.setCommission(0d);
                    // The open price is the fallback; a cached tick's bid replaces it.
                    position.setCurrentPrice((float) tradeRecord.getOpenPrice());
                    if (tick != null) position.setCurrentPrice (tick.getBid());
                    position.setIsFollow(0);
                    position.setProfit((float) tradeRecord.getProfit());
                    // A stop loss or take profit below zero, such as -1 for none, becomes 0.
                    position.setSL(tradeRecord.getStopLoss() < 0 ? 0: (float)tradeRecord.getStopLoss());
                    position.setSwap(0f);
                    position.setTP(tradeRecord.getTakeProfit() < 0 ? 0 : (float)tradeRecord.getTakeProfit());
                    position.setTaxes(0d);
                    position.setTrader("");
                    DataCache.SessionHolder.addPosition(position);
                }
                // One event per list, posted after all its positions are cached, so listeners see
                // the complete set.
                MessageEvent<String> event = new MessageEvent<>(5, "");
                EventBus.getDefault().post(event);
            }
        }
        // Runs even when the response held no list, but not for a null response.
        StartupGate.markMarketLoaded(service);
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
