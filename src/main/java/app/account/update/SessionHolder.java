/*
 * Public subclass of PriceService that passes the paired-update flowable and the session flowable
 * to its constructor. It exposes the inherited handle step under the name updates, so callers
 * outside the class hierarchy can turn received updates into price-state updates.
 */
package app.account.update;

import app.message.MessageObj;

import feed.events.Update;

import io.reactivex.rxjava3.core.Flowable;

import org.reactivestreams.Processor;

/**
 * Keeps the prices of the price sessions: the contract and price messages of each accepted session
 * become updates of the price state (see PriceService).
 */
public class SessionHolder extends PriceService {

    public SessionHolder(Flowable<Processor<MessageObj, MessageObj>> pairedUpdates,
                         Flowable<Flowable<MessageObj>> sessions) {
        super(pairedUpdates, sessions);
    }

    public Flowable<? extends Update<?>> updates(Flowable<? extends Update<?>> received) {
        return handle(received);
    }
}
