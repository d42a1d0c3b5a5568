/*
 * Adapts the client's emitStreams method to RxJava's Flowable.create. The constructor captures the
 * owner and five services. Every subscription then calls emitStreams with those same instances and
 * the new emitter, so all subscriptions see one fixed set of services.
 */
package app.account.update;

import app.trading.model.ServerTimeHandler;

import feed.events.Update;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import org.reactivestreams.Publisher;

/**
 * Emits the update streams of the client's services, for the store to merge.
 */
final class StreamSubscriber implements FlowableOnSubscribe<Publisher<? extends Update<?>>> {

    private final TradingClientImpl owner;
    private final TradeService tradeService;
    private final PriceService priceService;
    private final ServerTimeHandler serverTimeHandler;
    private final LiquidationHistoryService liquidationHistoryService;
    private final SystemMessageService systemMessageService;

    StreamSubscriber(TradingClientImpl owner, TradeService tradeService, PriceService priceService,
                     ServerTimeHandler serverTimeHandler, LiquidationHistoryService liquidationHistoryService,
                     SystemMessageService systemMessageService) {
        this.owner = owner;
        this.tradeService = tradeService;
        this.priceService = priceService;
        this.serverTimeHandler = serverTimeHandler;
        this.liquidationHistoryService = liquidationHistoryService;
        this.systemMessageService = systemMessageService;
    }

    @Override
    public void subscribe(FlowableEmitter<Publisher<? extends Update<?>>> emitter) throws Throwable {
        // Runs once per subscriber, so each subscription starts a fresh emitStreams call; a
        // Throwable thrown from here reaches that subscriber as onError.
        owner.emitStreams(tradeService, priceService, serverTimeHandler, liquidationHistoryService,
                systemMessageService, emitter);
    }
}
