/*
 * Builds a cancel request from the Bundle's "order_no" and sends it once the trading session is
 * available.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Message;

import app.account.update.CancelOrderRequest;

import io.reactivex.rxjava3.core.Single;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;

/**
 * Cancels a pending order (Message 11) and posts the outcome as event 96.
 */
public class DeleteOrderProcessor implements CommandProcessor {

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {
        CancelOrderRequest request = CancelOrderRequest.builder().orderNo(msg.getData().getString("order_no")).build();
        // The request goes out only after quoteSource emits, and tradeListener is read at that
        // moment; the reply or error reaches CommandResult.post, so process returns before any
        // answer arrives.
        Single.wrap(service.app.quoteSource)
                .flatMap(session -> service.app.tradeListener.request(request))
                .subscribe(CommandResult::post);
        return true;
    }
}
