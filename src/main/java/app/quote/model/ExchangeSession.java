/*
 * Runs an exchange session that is also an Executor. connectAsync hands a Handle and a ResultInfo
 * to its callback. Each subscribe method returns an id String, and the unsubscribe methods take
 * such an id and report a Boolean. Commands go out for a list of contracts, and getProductInto
 * fills an AtomicReference with a contract's TaggedValue and returns an int.
 */
package app.quote.model;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public interface ExchangeSession extends Executor {
    void connectAsync(BiConsumer<Handle, ResultInfo> callback);
    String subscribePriceUpdates(Consumer<StringListHolder> callback);
    String subscribeResponses(Consumer<Marker> callback);
    void unsubscribeResponses(String id, Consumer<Boolean> callback);
    void unsubscribePriceUpdates(String id, Consumer<Boolean> callback);
    void sendCommandAsync(List<String> contracts, BiConsumer<String, ResultInfo> callback);
    int getProductInto(String contract, AtomicReference<TaggedValue> result);
    List<Instrument> productList();
}
