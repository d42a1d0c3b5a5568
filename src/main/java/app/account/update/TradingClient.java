/*
 * Declares the client's full surface: server resolution, login and logout, six order requests
 * selected by the request's type, dated history fetches, synchronous reads of the kept state, and
 * listener registration for prices and account updates. Each asynchronous operation comes in two
 * forms, and the default methods at the end only forward to abstract ones, adding casts or
 * dropping return values. The request overloads differ only in parameter type, so the argument's
 * static type picks the operation; a value implementing several of those types needs a cast, as
 * placeOrder shows.
 */
package app.account.update;

import app.account.model.LoginParams;
import app.quote.model.Account;
import app.quote.model.AddOrderRequest;
import app.quote.model.AddOrderResponseImpl;
import app.quote.model.AnnotatedRecord;
import app.quote.model.Candle;
import app.quote.model.ChartInfo;
import app.quote.model.CloseMarketOrderResponse;
import app.quote.model.CommentedItem;
import app.quote.model.DatedList;
import app.quote.model.EventMarker;
import app.quote.model.Fill;
import app.quote.model.Handle;
import app.quote.model.IndicatorParams;
import app.quote.model.Instrument;
import app.quote.model.Marker;
import app.quote.model.NotedItem;
import app.quote.model.Order;
import app.quote.model.OrderInfo;
import app.quote.model.Position2;
import app.quote.model.Quote;
import app.quote.model.ResultInfo;
import app.quote.model.Signal;
import app.quote.model.StringListHolder;
import app.quote.model.TaggedValue;
import app.quote.model.Tick;
import app.quote.model.Trade;
import app.quote.model.TradeMarker;
import app.quote.model.TradeRecord;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.reactivestreams.Subscriber;

/**
 * Client of the trading server: resolves the server, logs in and keeps the account's state
 * (balance, positions, orders, prices) up to date, and sends trading requests. Every request comes
 * as a SingleSource and as a callback form; the callback gets either the result or a ResultInfo.
 * Work runs on the client's own event loop, which {@link #execute} hands work to.
 */
public interface TradingClient extends Executor, AutoCloseable {

    SingleSource<Tick> resolveServer();

    void resolveServer(BiConsumer<Tick, ResultInfo> callback);

    /**
     * Takes the credentials and type from LoginParams; the reply arrives as a DatedList.
     */
    SingleSource<DatedList> login(LoginParams loginParams);

    void login(LoginParams loginParams, BiConsumer<DatedList, ResultInfo> callback);

    SingleSource<Handle> logout();

    void logout(BiConsumer<Handle, ResultInfo> callback);

    /** Places a pending order. */
    SingleSource<Signal> request(CommentedItem request);

    void request(CommentedItem request, BiConsumer<Signal, ResultInfo> callback);

    /** Amends a working order. */
    SingleSource<Position2> request(Order request);

    void request(Order request, BiConsumer<Position2, ResultInfo> callback);

    /** Cancels a working order. */
    SingleSource<EventMarker> request(NotedItem request);

    void request(NotedItem request, BiConsumer<EventMarker, ResultInfo> callback);

    /** Places a market order. */
    SingleSource<Quote> request(AnnotatedRecord request);

    void request(AnnotatedRecord request, BiConsumer<Quote, ResultInfo> callback);

    /** Sets the take-profit and stop-loss orders of a position. */
    SingleSource<TradeMarker> request(Trade request);

    void request(Trade request, BiConsumer<TradeMarker, ResultInfo> callback);

    /** Closes a position at market. */
    SingleSource<Fill> request(Account request);

    void request(Account request, BiConsumer<Fill, ResultInfo> callback);

    /**
     * Both ends of the range are dates without a time zone; the date-range fetches below take the
     * same pair.
     */
    SingleSource<List<Candle>> fetchLiquidationHistory(LocalDate dateFrom, LocalDate dateTo);

    void fetchLiquidationHistory(LocalDate dateFrom, LocalDate dateTo, BiConsumer<List<Candle>, ResultInfo> callback);

    SingleSource<List<OrderInfo>> fetchCancelledOrders(LocalDate dateFrom, LocalDate dateTo);

    void fetchCancelledOrders(LocalDate dateFrom, LocalDate dateTo, BiConsumer<List<OrderInfo>, ResultInfo> callback);

    SingleSource<List<OrderInfo>> fetchExecutedOrders(LocalDate dateFrom, LocalDate dateTo);

    void fetchExecutedOrders(LocalDate dateFrom, LocalDate dateTo, BiConsumer<List<OrderInfo>, ResultInfo> callback);

    List<Instrument> getInstruments();

    List<TradeRecord> getTradeRecords();

    List<OrderInfo> getOrders();

    List<String> getPositionIds();

    List<String> getClosedPositionIds();

    List<Candle> getLiquidationHistory();

    IndicatorParams getBalance();

    ChartInfo getAccountInfo();

    /**
     * Looks up the kept value for the key and returns it directly.
     */
    TaggedValue findTaggedValue(String key);

    /**
     * Same lookup, but the value is written into output and an int is returned instead.
     */
    int findTaggedValue(String key, AtomicReference<TaggedValue> output);

    OrderInfo findOrder(String orderNo);

    /** Computes the position's profit and rate from the current prices. */
    void updateTradeRecord(TradeRecord position);

    /** Computes equity, margin, free margin, margin level and margin state from the current prices. */
    void updateBalance(IndicatorParams params);

    /**
     * Returns the id that removePriceListener takes to remove this callback.
     */
    String addPriceListener(Consumer<StringListHolder> callback);

    /**
     * The outcome of the removal comes back as a Boolean through the callback, not as a return
     * value.
     */
    void removePriceListener(String id, Consumer<Boolean> callback);

    /**
     * Reactive-streams counterpart of addPriceListener, delivering StringListHolder events to a
     * Subscriber that follows the request protocol.
     */
    void subscribePrices(Subscriber<StringListHolder> events);

    /**
     * Returns the id that removeUpdateListener takes to remove this callback.
     */
    String addUpdateListener(Consumer<Marker> callback);

    void removeUpdateListener(String id, Consumer<Boolean> callback);

    /**
     * Reactive-streams counterpart of addUpdateListener, delivering Marker events to a Subscriber.
     */
    void subscribeUpdates(Subscriber<Marker> events);

    /**
     * Another name for resolveServer().
     */
    default SingleSource<Tick> createSession() {
        return resolveServer();
    }

    /**
     * Forwards to addPriceListener and drops the id it returns, so the caller gets no id to pass
     * to removePriceListener.
     */
    default void setPriceListener(Consumer<StringListHolder> listener) {
        addPriceListener(listener);
    }

    /**
     * Forwards to addUpdateListener and drops the returned id, just as setPriceListener does.
     */
    default void setOrderListener(Consumer<Marker> listener) {
        addUpdateListener(listener);
    }

    default IndicatorParams getIndicatorParams() {
        return getBalance();
    }

    /**
     * Forwards to updateBalance, which works on the given params; nothing here keeps params for a
     * later getIndicatorParams.
     */
    default void setIndicatorParams(IndicatorParams params) {
        updateBalance(params);
    }

    default ChartInfo getChartInfo() {
        return getAccountInfo();
    }

    /**
     * Returns the liquidation history, the same list that getLiquidationHistory gives.
     */
    default List<Candle> getCandles() {
        return getLiquidationHistory();
    }

    /**
     * Uses the contract code directly as the findTaggedValue key.
     */
    default TaggedValue getTick(String contract) {
        return findTaggedValue(contract);
    }

    /**
     * Forwards to updateTradeRecord, which computes the position's profit and rate from current
     * prices.
     */
    default void onTrade(TradeRecord position) {
        updateTradeRecord(position);
    }

    /**
     * The cast to CommentedItem selects the pending-order overload and throws ClassCastException
     * at once if order is not a CommentedItem. The Signal result is then cast inside map, so a
     * result of another class fails the returned Single instead.
     */
    default SingleSource<AddOrderResponseImpl> placeOrder(AddOrderRequest order) {
        return Single.wrap(request((CommentedItem) order)).map(AddOrderResponseImpl.class::cast);
    }

    /**
     * Account selects the market-close overload; a Fill that is not a CloseMarketOrderResponse
     * fails the Single through the map cast.
     */
    default SingleSource<CloseMarketOrderResponse> closeMarketOrder(Account close) {
        return Single.wrap(request(close)).map(CloseMarketOrderResponse.class::cast);
    }

    default SingleSource<List<OrderInfo>> getCancelledOrders(LocalDate dateFrom, LocalDate dateTo) {
        return fetchCancelledOrders(dateFrom, dateTo);
    }

    /**
     * Closed positions are read from the liquidation history fetch, which returns candles.
     */
    default SingleSource<List<Candle>> getClosedPositions(LocalDate dateFrom, LocalDate dateTo) {
        return fetchLiquidationHistory(dateFrom, dateTo);
    }
}
