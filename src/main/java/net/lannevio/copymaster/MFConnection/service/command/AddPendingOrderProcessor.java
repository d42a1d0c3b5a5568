/*
 * Turns a pending-order request carried in a Message bundle into an AddOrderRequestImpl and sends
 * it through the trading client once the shared session on service.app is ready. The outcome is
 * posted on EventBus as a CommandResult. Parsing happens synchronously inside process, and the
 * reply arrives later through the subscription.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Bundle;
import android.os.Message;

import app.quote.model.AddOrderResponseImpl;
import app.account.update.AddOrderRequestImpl;
import app.account.update.ApiStatusException;

import io.reactivex.rxjava3.core.Single;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class AddPendingOrderProcessor implements CommandProcessor {

    private final String processorName = "AddPendingOrderProcessor";

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {
        Bundle bundle = msg.getData();
        String product_code = bundle.getString("product_code");
        String order_type = bundle.getString("order_type");
        String qty = bundle.getString("qty");//订单总手数
        String price = bundle.getString("price");
        // order_sl and order_tp must be numeric strings; a missing or malformed value makes
        // parseFloat throw here, before any request is built.
        float order_sl = Float.parseFloat(bundle.getString("order_sl"));
        float order_tp = Float.parseFloat(bundle.getString("order_tp"));
        // Zero or a negative value means no stop loss or take profit, e.g. "0" gives slPresent
        // false; the prices are still passed through below.
        boolean slPresent = order_sl > 0;
        boolean tpPresent = order_tp > 0;
        String order_goodtil = bundle.getString("order_goodtil");

        AddOrderRequestImpl addOrderRequest = AddOrderRequestImpl.builder()
                .setContractCode(product_code)
                .setPrice(Double.parseDouble(price))
                .setBuyOrSell(order_type.equals("2")||order_type.equals("4"))
                // the client's limitOrStop is true for a stop order: types 4 and 5 (EnOrderType)
                .setLimitOrStop(order_type.equals("4")||order_type.equals("5"))
                .setAmount(Double.parseDouble(qty))
                .setTakeProfitPresent(tpPresent)
                .setTakeProfitPrice(order_tp)
                .setStopLossPresent(slPresent)
                .setStopLossPrice(order_sl)
                .setAcceptPips(1)
                .setTakeProfitGoodTill(1)
                .setRefOrder("")
                .setGoodTill(Integer.parseInt(order_goodtil))
                .build();

        // quoteSource is the session LoginProcessor stores; flatMap places the order only after
        // that session emits, and a session error skips the order and reaches the subscriber
        // instead.
        Single<AddOrderResponseImpl> result = Single.wrap(service.app.quoteSource)
                .flatMap(loginResponse -> service.app.tradeListener.placeOrder(addOrderRequest));
        // The callback gets exactly one of r or e, so a null r means the chain failed.
        result.subscribe((r, e)->{
            CommandResult commandResult = new CommandResult();
            if (r!=null) {
                commandResult.setStatusCode("0");
                commandResult.setData(r);
            } else {
                // 700 stays the code unless e is an ApiStatusException; any other throwable makes
                // the cast fail, which is caught.
                String errorCode = "700";
                try {
                    errorCode = ((ApiStatusException) e).getStatusCode();
                } catch (Exception e1) {
                    // System error
                }
                commandResult.setStatusCode(errorCode);
                commandResult.setData(null);
            }
            // Success and failure post the same event id and are told apart by the status code,
            // with "0" for success.
            EventBus.getDefault().post(new MessageEvent<>(96, commandResult));
        });
        // True is returned as soon as the request is subscribed, before any reply.
        return true;
    }
}
