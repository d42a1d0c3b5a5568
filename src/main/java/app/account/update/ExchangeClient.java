/*
 * Client contract for a closable exchange session: it adds subscriptions to order updates and
 * trades, fetching values for a list of keys, symbol lookup, and a login that yields a Handle.
 */
package app.account.update;

import app.quote.model.ExchangeSession;
import app.quote.model.Handle;
import app.quote.model.Marker;
import app.quote.model.StringListHolder;
import app.quote.model.TaggedValue;

import io.reactivex.rxjava3.core.SingleSource;

import java.util.List;

import org.reactivestreams.Subscriber;

public interface ExchangeClient extends ExchangeSession, AutoCloseable {

    /**
     * Subscribes to order updates.
     *
     * @param next the subscriber that is notified
     */
    void subscribeOrderUpdates(final Subscriber<Marker> next);

    SingleSource<String> fetchValues(List<String> list);


    void subscribeTrades(final Subscriber<StringListHolder> next);

    TaggedValue lookupSymbol(final String symbol);

    SingleSource<Handle> login();



}
