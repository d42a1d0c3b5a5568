/*
 * Rebuilds a pending order's terms from the Bundle of Message 10 and sends the edit once the
 * session emits.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Bundle;
import android.os.Message;

import app.account.update.EditOrderRequestImpl;

import io.reactivex.rxjava3.core.Single;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;

/**
 * Amends a pending order (Message 10): its price, quantity, good-till, stop loss and take profit;
 * posts the outcome as event 96.
 */
public class UpdateOrderProcessor implements CommandProcessor {

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {
        Bundle bundle = msg.getData();
        // Every field must be present and numeric; for example, an order_goodtil of "1.0" fails
        // parseInt, and the command ends with no event 96.
        double sl = Double.parseDouble(bundle.getString("order_sl"));
        double tp = Double.parseDouble(bundle.getString("order_tp"));
        // The order's own goodTill comes from order_goodtil, while the stop loss and take profit
        // legs always use good-till 1; a value of 0 or below is sent with present set to false.
        EditOrderRequestImpl request = EditOrderRequestImpl.builder()
                .orderNo(bundle.getString("order_no"))
                .price(Double.parseDouble(bundle.getString("price")))
                .amount(Double.parseDouble(bundle.getString("qty")))
                .goodTill(Integer.parseInt(bundle.getString("order_goodtil")))
                .stopLossPresent(sl > 0).StopLossPrice(sl).stopLossGoodTill(1)
                .takeProfitPresent(tp > 0).takeProfitPrice(tp).takeProfitGoodTill(1)
                .build();
        Single.wrap(service.app.quoteSource)
                .flatMap(session -> service.app.tradeListener.request(request))
                .subscribe(CommandResult::post);
        return true;
    }
}
