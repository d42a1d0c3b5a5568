/*
 * Turns the Bundle of Message 6 into a deal request and sends it once the session emits.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Bundle;
import android.os.Message;

import app.account.update.AddDealRequestImpl;

import io.reactivex.rxjava3.core.Single;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;

/**
 * Opens a market order (Message 6) and posts the outcome as event 96. Type "0" buys, "1" sells;
 * a stop loss or take profit of 0 or below is absent.
 */
public class MarketOrderProcessor implements CommandProcessor {

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {
        Bundle bundle = msg.getData();
        // Every value arrives as a string; a missing or non-numeric one throws here, process ends
        // without posting event 96, and the service prints the exception.
        double sl = Double.parseDouble(bundle.getString("order_sl"));
        double tp = Double.parseDouble(bundle.getString("order_tp"));
        // Only "0" gives buyOrSell true, so any other type, including a missing one, is sent as
        // false. Slippage uses parseInt, so "3" works but "1.5" throws. An sl of "0" still sends
        // price 0.0, with present set to false. Both legs always use good-till 1.
        AddDealRequestImpl request = AddDealRequestImpl.builder()
                .contractCode(bundle.getString("product_code"))
                .buyOrSell("0".equals(bundle.getString("order_type")))
                .amount(Double.parseDouble(bundle.getString("qty")))
                .price(Double.parseDouble(bundle.getString("price")))
                .priceTag(bundle.getString("order_pricetag"))
                .acceptPips(Integer.parseInt(bundle.getString("order_slippage")))
                .stopLossPresent(sl > 0).stopLossPrice(sl).stopLossGoodTill(1)
                .takeProfitPresent(tp > 0).takeProfitPrice(tp).takeProfitGoodTill(1)
                .refOrder("")
                .build();
        Single.wrap(service.app.quoteSource)
                .flatMap(session -> service.app.tradeListener.request(request))
                .subscribe(CommandResult::post);
        return true;
    }
}
