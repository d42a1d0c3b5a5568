/*
 * Builds an OCO edit for one position from the Bundle and sends it once the session emits.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Bundle;
import android.os.Message;

import app.account.update.EditDealOCOPairRequestImpl;

import io.reactivex.rxjava3.core.Single;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;

/**
 * Sets the stop loss and take profit of a position (Message 9) and posts the outcome as event 96;
 * a value of 0 or below removes it.
 */
public class ModifyPositionProcessor implements CommandProcessor {

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {
        Bundle bundle = msg.getData();
        // For example, order_sl "1.2" with order_tp "0" sends a stop loss at 1.2 and no take
        // profit; unlike the order processors, this sets no good-till.
        double sl = Double.parseDouble(bundle.getString("order_sl"));
        double tp = Double.parseDouble(bundle.getString("order_tp"));
        EditDealOCOPairRequestImpl request = EditDealOCOPairRequestImpl.builder()
                .setOrderNo(bundle.getString("order_no"))
                .setStopLossPresent(sl > 0).setStopLossPrice(sl)
                .setTakeProfitPresent(tp > 0).setTakeProfitPrice(tp)
                .build();
        // The reply or failure reaches CommandResult.post later; process itself always returns
        // true.
        Single.wrap(service.app.quoteSource)
                .flatMap(session -> service.app.tradeListener.request(request))
                .subscribe(CommandResult::post);
        return true;
    }
}
