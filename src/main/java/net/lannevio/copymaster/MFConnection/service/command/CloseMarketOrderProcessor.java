/*
 * Builds a CloseMarketOrderRequest from the price, amount, price tag, slippage and order number in
 * the message bundle. It chains the request on the login session kept on service.app and posts the
 * reply or the failure code on EventBus as a CommandResult.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Bundle;
import android.os.Message;

import app.quote.model.CloseMarketOrderResponse;
import app.account.update.ApiStatusException;
import app.quote.update.CloseMarketOrderRequest;

import io.reactivex.rxjava3.core.Single;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class CloseMarketOrderProcessor implements CommandProcessor {

    private final String processorName = "CloseMarketOrderProcessor";

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {
        Bundle bundle = msg.getData();
        String qty = bundle.getString("qty");//订单总手数
        String price = bundle.getString("price");
        String pricetag = bundle.getString("order_pricetag");
        String orderNo = bundle.getString("order_no");
        // order_slippage must be an integer string; parseInt throws on a missing or non-numeric
        // value, as parseDouble does below for price and qty.
        int order_slippage = Integer.parseInt(bundle.getString("order_slippage"));

        CloseMarketOrderRequest request = CloseMarketOrderRequest.builder()
                .setPrice(Double.parseDouble(price))
                .setAmount(Double.parseDouble(qty))
                .setPriceTag(pricetag)
                .setSlippage(order_slippage)
                .setOrderNo(orderNo)
                .build();
        // The close runs only after the stored session emits; a session error goes straight to the
        // subscriber.
        Single<CloseMarketOrderResponse> result = Single.wrap(service.app.quoteSource)
                .flatMap(loginResponse -> service.app.tradeListener.closeMarketOrder(request));
        result.subscribe((r, e)->{
            CommandResult commandResult = new CommandResult();
            if (r!=null) {
                commandResult.setStatusCode("0");
                commandResult.setData(r);
            } else {
                // Kept when e is not an ApiStatusException: the failed cast is caught and the
                // status code stays 700.
                String errorCode = "700";
                try {
                    errorCode = ((ApiStatusException) e).getStatusCode();
                } catch (Exception e1) {
                    // System error
                }
                commandResult.setStatusCode(errorCode);
                commandResult.setData(null);
            }
            // Posts under the same event id as AddPendingOrderProcessor, so listeners tell replies
            // apart by content, with "0" marking success.
            EventBus.getDefault().post(new MessageEvent<>(96, commandResult));
        });
        return true;
    }
}
