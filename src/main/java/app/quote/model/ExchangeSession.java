package app.quote.model;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Callback-based session API; it is also an Executor, so callers can hand it work to run. Request
 * methods report results through the given callback, not a return value.
 */
public interface ExchangeSession extends Executor {
    void requestHandles(BiConsumer<Handle, ResultInfo> callback);
    String requestItems(Consumer<StringListHolder> callback);
    String requestMarkers(Consumer<Marker> callback);
    void subscribeTo(String symbol, Consumer<Boolean> callback);
    void unsubscribeFrom(String symbol, Consumer<Boolean> callback);
    void requestBatch(List<String> ids, BiConsumer<String, ResultInfo> callback);
    int fetch(String url, AtomicReference<TaggedValue> callback);
    List<Instrument> getInstruments();
}
