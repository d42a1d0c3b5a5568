/*
 * Provides an asynchronous trading and quote service that also runs tasks as an Executor. Current
 * state (symbols, instruments, params, trades, candles, orders and chart info) is read through
 * plain getters. Each request method takes a request object or a date range and answers through a
 * BiConsumer that receives the reply paired with a ResultInfo. The price and marker requests
 * return a String, and subscribeTo and unsubscribeFrom report a Boolean.
 */
package app.quote.model;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public interface QuoteService extends Executor {
    List<String> getSymbols();
    void subscribe(IndicatorParams params);
    void submitTrade(TradeRecord trade);
    List<Instrument> getInstruments();
    IndicatorParams getParams();
    List<TradeRecord> getTrades();
    List<Candle> getCandles();
    ChartInfo getChartInfo();
    List<OrderInfo> getOrders();
    OrderInfo getOrder(String id);
    void requestHandles(BiConsumer<Handle, ResultInfo> callback);
    String requestLists(Consumer<StringListHolder> callback);
    String requestMarkers(Consumer<Marker> callback);
    void subscribeTo(String symbol, Consumer<Boolean> callback);
    void unsubscribeFrom(String symbol, Consumer<Boolean> callback);
    List<String> getNames();
    int fetch(String url, AtomicReference<TaggedValue> callback);
    /**
     * Pairs each request type with its reply: AnnotatedRecord with Quote, CommentedItem with
     * Signal, Order with Position2, Account with Fill, and Contract with DatedList.
     */
    void requestAnnotated(AnnotatedRecord record, BiConsumer<Quote, ResultInfo> callback);
    void requestCommented(CommentedItem item, BiConsumer<Signal, ResultInfo> callback);
    void requestNoted(NotedItem item, BiConsumer<EventMarker, ResultInfo> callback);
    void requestDepth(Depth depth, BiConsumer<DepthEntry, ResultInfo> callback);
    void requestOrder(Order order, BiConsumer<Position2, ResultInfo> callback);
    void requestAccount(Account account, BiConsumer<Fill, ResultInfo> callback);
    void requestContract(Contract contract, BiConsumer<DatedList, ResultInfo> callback);
    void requestCandles(LocalDate from, LocalDate to, BiConsumer<List<Candle>, ResultInfo> callback);
    void requestOrdersBetween(LocalDate from, LocalDate to, BiConsumer<List<OrderInfo>, ResultInfo> callback);
    void requestSnapshots(BiConsumer<Snapshot, ResultInfo> callback);
    void requestOrderHistory(LocalDate from, LocalDate to, BiConsumer<List<OrderInfo>, ResultInfo> callback);
}
