/*
 * Rebuilds the session's closed-position list from lists of Candle items in a response. The
 * session list is cleared, then each candle is mapped to a ClosedPosition and added through
 * DataCache.SessionHolder. The candle's sell flag decides which of its open and close prices,
 * tickets and times go into which fields. The handler needs API level 26 for java.time and is not
 * persistent.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import app.quote.model.Candle;
import androidx.annotation.RequiresApi;

import java.time.ZoneOffset;
import java.util.List;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.bean.SymbolConfig;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.sqlite.ClosedPosition;

public class ClosedPositionHandler extends ResponseTask {
    public ClosedPositionHandler(FxMobileTraderService service) {
        super(service);
    }

    @Override
    @RequiresApi(api = 26)
    public void handleResponse(ProfileData response) {
        if(response == null) return;

        while(response.hasNext()) {
            Object val = response.next();
            if(val instanceof List) {
                List<Candle> candles = (List<Candle>)val;

                // The list is cleared for each List item before adding. A later list in the same
                // response therefore replaces an earlier one, and a response with no list leaves
                // the old positions in place.
                DataCache.SessionHolder.clearClosedPositions();
                for(int i = 0; i < candles.size(); i++) {
                    Candle candle = candles.get(i);
                    SymbolConfig symbolConfig = (SymbolConfig)DataCache.getSymbolConfigs().get(candle.getSymbol());
                    ClosedPosition closedPosition = new ClosedPosition();
                    // exit is true for a non-sell candle. In that case closed price and price come
                    // from the close price, open price from the open price, position ID from the
                    // close ticket, ticket from the open ticket, time from the close time, and
                    // type is 0. A sell candle swaps every one of these pairs and gets type 1. For
                    // example, a sell with open 1.10 and close 1.12 stores closed price 1.10 and
                    // open price 1.12.
                    boolean exit = !candle.isSell();
                    closedPosition.setClosedPrice((float)(exit ? candle.getClosePrice() : candle.getOpenPrice()));
                    closedPosition.setCommission((float)candle.getCommission());
                    closedPosition.setIsFollow(0);
                    closedPosition.setOpenPrice((float)(exit ? candle.getOpenPrice() : candle.getClosePrice()));
                    closedPosition.setPositionID((long) (exit ? candle.getCloseTicket() : candle.getOpenTicket()));
                    closedPosition.setPrice((float)(exit ? candle.getClosePrice() : candle.getOpenPrice()));
                    closedPosition.setProfit((float)candle.getProfit());
                    // SL, swap, TP, taxes and trader are fixed defaults and are not read from the
                    // candle.
                    closedPosition.setSL(0f);
                    closedPosition.setSwap(0f);
                    closedPosition.setSymbol(candle.getSymbol());
                    closedPosition.setTP(0f);
                    closedPosition.setTaxes(0d);
                    closedPosition.setTicket((long) (exit ? candle.getOpenTicket() : candle.getCloseTicket()));
                    // The chosen local date-time is read as UTC and stored as epoch seconds.
                    closedPosition.setTime((exit ? candle.getCloseTime() : candle.getOpenTime()).toEpochSecond(ZoneOffset.UTC));
                    closedPosition.setTrader("");
                    closedPosition.setType(exit ? 0 : 1);
                    // This uses the same contract-size scaling as other handlers and needs a
                    // cached SymbolConfig for the candle's symbol.
                    closedPosition.setVolume(candle.getVolume() / symbolConfig.getContractSize());
                    DataCache.SessionHolder.addClosedPosition(closedPosition);
                }
            }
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
