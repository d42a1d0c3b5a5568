/*
 * Builds a trading client that keeps all server-derived state in one DataStore and serves
 * requests, snapshots and event streams from it. The constructor registers six services as
 * reducers and feeds their action streams into the store. It also builds requesters that publish
 * an action on commands and wait for the store update that action produces. connect derives the
 * message ciphers, opens a server connection and waits for the login reply. login calls connect,
 * then starts the price agent link and a loop that logs in again whenever a connection ends. Store
 * reductions, requesters and Netty I/O all run on a single event-loop thread, which gives every
 * step a fixed order.
 */
package app.account.update;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import app.quote.model.Account;
import app.quote.model.AnnotatedRecord;
import app.quote.model.Candle;
import app.quote.model.ChartInfo;
import app.quote.model.CommentedItem;
import app.quote.model.DatedList;
import app.quote.model.EventMarker;
import app.quote.model.Fill;
import app.quote.model.Handle;
import app.quote.model.IndicatorParams;
import app.quote.model.Instrument;
import app.quote.model.Marker;
import app.account.model.LoginParams;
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
import app.trading.model.Valuation;

import app.text.crypto.ChannelSettings;
import app.account.update.crypto.DeflateAesDecryptor;
import app.text.crypto.DeflateAesEncryptor;
import app.account.update.crypto.HitTestHelper;
import app.text.crypto.IntPair;
import app.account.update.crypto.ReusableEncryptor;
import app.text.crypto.TextEncryptor;

import feed.events.AsyncThunk;
import feed.events.CancelledOrderUpdate;
import feed.events.ExecutedOrderUpdate;
import feed.events.LoginResponse;
import feed.events.MappedUpdateTransformer;
import feed.events.PositionUpdateAction;
import feed.events.PriceUpdate;
import feed.events.Update;
import feed.events.WorkingOrderUpdateAction;

import app.message.MessageObj;

import app.trading.model.AccountLogin;
import app.trading.model.BalanceRecord;
import app.trading.model.ContractObj;
import app.trading.model.DataRepository;
import app.trading.model.LiquidationHistory;
import app.trading.model.LiquidationHistoryKey;
import app.trading.model.OpenPositionRecord;
import app.trading.model.OrderRecord;
import app.trading.model.PositionCalculator;
import app.trading.model.PriceRepository;
import app.trading.model.PriceSpread;
import app.trading.model.TradeRepository;
import app.trading.model.ServerTimeHandler;
import app.trading.model.SystemMessageEntry;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.flowables.ConnectableFlowable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.processors.BehaviorProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.reactivestreams.Processor;
import org.reactivestreams.Subscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor is private, so instances come only from create, which checks and resolves the
 * configured addresses first.
 */
public final class TradingClientImpl implements TradingClient {

    /**
     * Used only when isUseRC4 is false. connect takes a 32-byte key and a 16-byte IV from offset 0
     * of the derived arrays.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String AES_ALGORITHM = "AES";

    private static final Logger LOG = LoggerFactory.getLogger(TradingClientImpl.class);

    /**
     * Each processor published here is treated as one server connection. Being a
     * BehaviorProcessor, it replays the latest connection to late subscribers such as the re-login
     * loop and the updates stream. Completing getValue() is how the system-message handlers stop
     * the current connection. When nothing has been published yet, getValue() is null and the
     * resulting exception is caught and logged.
     */
    final BehaviorProcessor<Processor<MessageObj, MessageObj>> requests = BehaviorProcessor.create();

    /**
     * Holds the current price agent stream. PriceService reads it on the event loop, and the
     * reconnect loop in login waits for each stream here to end before opening the next.
     */
    private final BehaviorProcessor<Flowable<MessageObj>> subscriptions = BehaviorProcessor.create();

    /**
     * connect publishes the connection it built here. logout and close complete that connection
     * through it, and SystemMessageService receives this processor rather than requests.
     */
    private final BehaviorProcessor<Processor<MessageObj, MessageObj>> outputs = BehaviorProcessor.create();

    /**
     * Starts as an empty heap buffer and is replaced whenever the connection delivers a new daily
     * secret. The old buffer is released on each swap. TradeService and the AES key supplier in
     * connect share this reference, so they always read the newest buffer.
     */
    private final AtomicReference<ByteBuf> todaySecret = new AtomicReference<>(ByteBufAllocator.DEFAULT.heapBuffer());

    /**
     * The requester pushes every action it sends here. emitStreams feeds this processor into the
     * stream the store consumes. As a PublishProcessor it drops actions pushed while nothing is
     * subscribed.
     */
    final PublishProcessor<Update<?>> commands = PublishProcessor.create();

    /**
     * Like the other single-entry caches below, this one is keyed by a state object. An unchanged
     * state returns the cached view, and a new state object evicts the old entry. Without
     * weakKeys, Guava compares keys with equals.
     */
    private final LoadingCache<BalanceRecord, IndicatorParams> accountCache = CacheBuilder
            .newBuilder()
            .maximumSize(1)
            .build(CacheLoader.from(b -> AccountBalanceImpl.builder().delegate(b).build()));

    private final LoadingCache<AccountLogin, ChartInfo> instrumentCache = CacheBuilder
            .newBuilder()
            .maximumSize(1)
            .build(CacheLoader.from(a -> AccountInfoImpl
                    .builder()
                    .accountLogin(a)
                    .build()));

    /**
     * Keeps every order record whose liquidation method is not 3, in ascending key order of the
     * sorted map.
     */
    private final LoadingCache<SortedMap<Integer, OrderRecord>, List<OrderInfo>> ordersCache = CacheBuilder
            .newBuilder()
            .maximumSize(1)
            .build(CacheLoader
                    .from(m -> m
                            .values()
                            .stream()
                            .filter(x -> x.getLiquidationMethod() != 3)
                            .collect(Collectors.toList())));

    /**
     * Maps each kept record to its order number as a decimal string. For example, {5 -> orderNo 5
     * with method 1, 6 -> orderNo 6 with method 3} yields ["5"].
     */
    private final LoadingCache<SortedMap<Integer, OrderRecord>, List<String>> symbolsCache = CacheBuilder
            .newBuilder()
            .maximumSize(1)
            .build(CacheLoader
                    .from(m -> m
                            .values()
                            .stream()
                            .filter(x -> x.getLiquidationMethod() != 3)
                            .map(x -> String.valueOf(x.getOrderNo()))
                            .collect(Collectors.toList())
                    )
            );

    /**
     * Uses the same loader as symbolsCache. It is a separate cache so that open and closed
     * position maps do not evict each other.
     */
    private final LoadingCache<SortedMap<Integer, OrderRecord>, List<String>> assetSymbolsCache = CacheBuilder
            .newBuilder()
            .maximumSize(1)
            .build(CacheLoader
                    .from(m -> m
                            .values()
                            .stream()
                            .filter(x -> x.getLiquidationMethod() != 3)
                            .map(x -> String.valueOf(x.getOrderNo()))
                            .collect(Collectors.toList())
                    )
            );

    /**
     * With weakKeys, Guava compares keys by identity, so only the same IntPair instance gets a
     * cache hit. Both suppliers scan the order map captured in p.a each time they are called. They
     * pick the first order whose liquidation list contains an entry whose order number equals
     * p.b.getDigits(). Take-profit needs a non-limit-or-stop order and stop-loss a limit-or-stop
     * one. Either returns that order's request price, or -1 when no order matches.
     */
    private final LoadingCache<IntPair<SortedMap<Integer, OrderRecord>, OpenPositionRecord>, TradeRecord> priceCache = CacheBuilder
            .newBuilder()
            .weakKeys()
            .maximumSize(10_000)
            .build(CacheLoader.from(p -> OpenPositionImpl
                    .builder()
                    .delegate(p.b)
                    .takeProfitSupplier(() -> p.a.values()
                            .stream()
                            .filter(x -> !x.isLimitOrStop() && x.getLiquidation()
                                    .stream()
                                    .anyMatch(k -> k.getOrderNo() == p.b.getDigits()))
                            .findFirst()
                            .map(OrderRecord::getRequestPrice)
                            .orElse(-1d))
                    .stopLossSupplier(() -> p.a
                            .values()
                            .stream()
                            .filter(x -> x.isLimitOrStop() && x.getLiquidation()
                                    .stream()
                                    .anyMatch(k -> k.getOrderNo() == p.b.getDigits()))
                            .findFirst()
                            .map(OrderRecord::getRequestPrice)
                            .orElse(-1d))
                    .build()));

    /**
     * Wraps every open position through priceCache, pairing it with the repository's current order
     * map, in the iteration order of getOpenPositions().
     */
    private final LoadingCache<TradeRepository, List<TradeRecord>> holdingsCache = CacheBuilder
            .newBuilder()
            .maximumSize(1)
            .build(CacheLoader
                    .from(r -> r
                            .getOpenPositions()
                            .values()
                            .stream()
                            .map(p -> priceCache.getUnchecked(IntPair.of(r.getOrders(), p)))
                            .collect(Collectors.toList())));

    /**
     * The spread half of the key comes from a map lookup by symbol in contractsCache, so it is
     * null when no spread is stored for that contract.
     */
    private final LoadingCache<IntPair<ContractObj, PriceSpread>, Instrument> contractCache = CacheBuilder
            .newBuilder()
            .weakKeys()
            .maximumSize(99999)
            .build(CacheLoader.from(p -> ContractSetting
                    .builder()
                    .setPartial(p.a)
                    .setSpreadPartial(p.b)
                    .build())
            );

    /**
     * Produces one Instrument per contract, in contract-map order. Each contract is paired with
     * the spread stored under its symbol, and each pair goes through contractCache.
     */
    private final LoadingCache<IntPair<SortedMap<String, ContractObj>, SortedMap<String, PriceSpread>>, List<Instrument>> contractsCache = CacheBuilder
            .newBuilder()
            .weakKeys()
            .maximumSize(1)
            .build(CacheLoader.from(m -> m
                    .a
                    .values()
                    .stream()
                    .map(c -> contractCache.getUnchecked(IntPair.of(c, m.b.get(c.getSymbol()))))
                    .collect(Collectors.toList())));

    /**
     * Copies the history values into a new list, in the sorted map's key order.
     */
    private final LoadingCache<SortedMap<LiquidationHistoryKey, LiquidationHistory>, List<Candle>> instrumentsCache = CacheBuilder
            .newBuilder()
            .maximumSize(1)
            .build(CacheLoader.from(m -> new ArrayList<>(m.values())));

    private final ClientConfig config;

    /**
     * A concurrent set seeded with the pair (8, 7). It is handed to ExchangeConnector on every
     * connect and to the price agent config as hexLengthMessages.
     */
    private final Set<IntPair<Integer, Integer>> supportedVersions;

    /**
     * A single thread runs every Netty channel of this client and, through scheduler, every store
     * reduction and requester. Tasks therefore never overlap and run in submission order.
     */
    private final NioEventLoopGroup eventLoopGroup;

    private final Scheduler scheduler;

    /**
     * Maps price-listener ids to their subscriptions. Entries are added and removed only inside
     * execute tasks, so always on the event-loop thread.
     */
    private final ConcurrentHashMap<String, Disposable> requestSubscriptions;

    /**
     * Maps update-listener ids to their subscriptions, following the same event-loop rule as
     * requestSubscriptions.
     */
    private final ConcurrentHashMap<String, Disposable> pushSubscriptions;

    /**
     * Written by resolveServer when an echo lookup returns a value, and sent as selfIP in the
     * login information. It keeps its previous value when the lookup returns null.
     */
    private String serverAddress = "";

    /**
     * Starts disposed so that the first login passes its guard. login replaces it with the
     * re-login loop, and logout, close and the code 8001 handler dispose it.
     */
    Disposable loginSubscription = Disposable.disposed();

    /**
     * Holds the price agent reconnect loop started by login. It is disposed together with
     * loginSubscription.
     */
    Disposable reconnectSubscription = Disposable.disposed();

    private final Function<CommentedItem, SingleSource<Signal>> tradeRequester;

    private final Function<Order, SingleSource<Position2>> quoteRequester;

    private final Function<NotedItem, SingleSource<EventMarker>> accountRequester;

    private final Function<AnnotatedRecord, SingleSource<Quote>> contractRequester;

    private final Function<Trade, SingleSource<TradeMarker>> historyRequester;

    private final Function<Account, SingleSource<Fill>> positionRequester;

    private final Function<DateRange2, SingleSource<List<Candle>>> ordersRequester;

    private final Function<DateRange4, SingleSource<List<OrderInfo>>> tradesRequester;

    private final Function<DateRange3, SingleSource<List<OrderInfo>>> fillsRequester;

    private final DataStore<DataRepository> connection;

    private final AccountUpdateService sessionHub;

    /**
     * Collects subscriptions that close() shuts down. The constructor adds two, and every connect
     * adds more, so the list grows with each reconnection.
     */
    private final List<AutoCloseable> activeSubscriptions;

    /**
     * A merged stream built in the constructor. Each subscriber resubscribes to all of its
     * sources, and all of them run on scheduler.
     */
    private final Flowable<Marker> updates;

    private TradingClientImpl(final ClientConfig config) {
        this.activeSubscriptions = new ArrayList<>();
        this.config = config;
        // Built from a ConcurrentHashMap so the set can be read from the event loop while the
        // constructor's thread fills it.
        this.supportedVersions = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.supportedVersions.add(new IntPair<>(8, 7));
        this.eventLoopGroup = new NioEventLoopGroup(1);
        this.scheduler = Schedulers.from(eventLoopGroup);
        this.requestSubscriptions = new ConcurrentHashMap<>();
        this.pushSubscriptions = new ConcurrentHashMap<>();
        final List<DataStore.Reducer<DataRepository>> reducers = new ArrayList<>();
        // DataStore pushes each new state here. Services that need the current state read
        // getValue().getState() lazily from this processor instead of holding their own copy.
        final BehaviorProcessor<DataStore.Update<DataRepository>> internalConnection = BehaviorProcessor.create();
        // Connection changes reach the services on the event loop, in the same thread as
        // reductions.
        final Flowable<Processor<MessageObj, MessageObj>> cs = requests.observeOn(scheduler);
        this.sessionHub = new AccountUpdateService(cs);
        // Each reducer binds one service to its slice of DataRepository. The getter reads the
        // slice and the builder lambda copies the repository with only that slice replaced.
        reducers.add((DataStore.Reducer<DataRepository>) () -> new MappedUpdateTransformer<>(
                        this.sessionHub,
                        DataRepository::getAccount,
                        (r, a) -> r.toBuilder().account(a).build()));
        String secret = "";
        try {
            // The hex trade key is decoded and read as US-ASCII text. Any decoding failure is
            // swallowed and leaves the initial value, which TradeService then receives.
            secret = new String(config.getDecodeHex().decode(config.getTradeKey()), StandardCharsets.US_ASCII);
        } catch (Exception ignored) {
            // no secret
        }
        // TradeService gets the todaySecret reference itself rather than a copy, so it sees every
        // later replacement of the daily secret.
        final TradeService tradeService = new TradeService(cs, internalConnection, todaySecret, secret);
        reducers.add((DataStore.Reducer<DataRepository>) () -> new MappedUpdateTransformer<>(
                        tradeService,
                        DataRepository::getTrade,
                        (r, t) -> r.toBuilder().trade(t).build()));
        final PriceService priceService = new PriceService(cs, subscriptions.observeOn(scheduler));
        reducers.add((DataStore.Reducer<DataRepository>) () -> new MappedUpdateTransformer<>(
                        priceService,
                        DataRepository::getPrice,
                        (r, p) -> r.toBuilder().price(p).build()));
        final ServerTimeHandler serverTimeHandler = new ServerTimeHandler(
                cs,
                config.getTimeZoneId());
        reducers.add((DataStore.Reducer<DataRepository>) () -> new MappedUpdateTransformer<>(
                        serverTimeHandler,
                        DataRepository::getHeartBeat,
                        (r, s) -> r.toBuilder().heartBeat(s).build()));
        // The supplier defers the state read until the service needs it, since no state exists yet
        // while the constructor runs.
        final LiquidationHistoryService liquidationHistoryService = new LiquidationHistoryService(
                cs,
                () -> internalConnection
                        .getValue()
                        .getState());
        reducers.add((DataStore.Reducer<DataRepository>) () -> new MappedUpdateTransformer<>(
                        liquidationHistoryService,
                        DataRepository::getLiquidation,
                        (r, c) -> r.toBuilder().liquidation(c).build())
        );
        final SystemMessageService systemMessageService = new SystemMessageService(outputs);
        reducers.add((DataStore.Reducer<DataRepository>) () -> new MappedUpdateTransformer<>(
                        systemMessageService,
                        DataRepository::getSystemMessage,
                        (r, e) -> r.toBuilder().systemMessage(e).build())
        );
        // Unlike the services above, the thunks receive requests without observeOn. They read the
        // current state through the same lazy supplier.
        final OrderHistoryThunks thunks = new OrderHistoryThunks(requests, () -> internalConnection.getValue().getState());
        // The store starts from an empty repository built by DataRepository.builder().
        this.connection = new DataStore<>(
                DataRepository.builder().build(),
                reducers,
                internalConnection);
        // StreamSubscriber emits whole streams: commands plus each service's handle output,
        // produced by emitStreams. merge flattens them into one action stream, and the store
        // subscribes to it and reduces each action. The result is a loop: store updates go to the
        // services, the services emit actions, and those actions go back to the store.
        Flowable.<Update<?>>merge(Flowable
                        .create(
                                new StreamSubscriber(this,
                                        tradeService,
                                        priceService,
                                        serverTimeHandler,
                                        liquidationHistoryService,
                                        systemMessageService),
                                BackpressureStrategy.BUFFER))
                .subscribeOn(scheduler)
                // the store reduces on the client's event loop only, one update after another, so an
                // action is reduced after the requester below has started waiting for it
                .observeOn(scheduler)
                .subscribe(connection);
        // publishes each action and waits for the store update it produces
        final Function<Flowable<Update<?>>, Single<DataStore.Update<DataRepository>>> requester = actions -> actions
                .flatMapSingle(up -> {
                            // When a thunk's execute emits several actions, each one is published
                            // and awaited in turn. Only the store update for the last action
                            // reaches lastOrError. timeout raises a TimeoutException if 30 seconds
                            // pass without the next awaited update. If the store's update stream
                            // completes before a match, firstOrError fails with
                            // NoSuchElementException.
                            commands.onNext(up);
                            return connection
                                    .updates()
                                    .filter(c -> Objects.equals(c.getAction(), up))
                                    .firstOrError();
                        }
                )
                .timeout(30, TimeUnit.SECONDS)
                .lastOrError();
        // Worked cases: a rejected outcome with a payload gives an ApiStatusException whose
        // message is payload.toString(). A rejected outcome without a payload but with a Throwable
        // error returns that Throwable. Any other action, such as a rejection with a non-throwable
        // error or a non-rejected action, gives a plain Exception.
        final BiFunction<AsyncThunk, Update<?>, Throwable> errorConverter = (b, v) -> {
            if (b.rejectedFactory().matches(v)) {
                final AsyncThunk.RejectedOutcome outcome = (AsyncThunk.RejectedOutcome) b.rejectedFactory().cast(v);
                final Object error = outcome.getErrorValue();
                final Object payload = outcome.getPayload();
                if (payload != null) {
                    return new ApiStatusException("", payload.toString());
                } else {
                    if (error instanceof Throwable) {
                        return (Throwable) error;
                    }

                }
            }
            return new Exception();
        };
        // execute is called when the requester is applied, but nothing is sent until the Single is
        // subscribed, and then it runs on the event loop. A fulfilled last action yields its
        // payload cast to Signal. Anything else is converted by errorConverter and thrown, which
        // fails the Single.
        this.tradeRequester = c -> requester
                .apply(tradeService.getAddOrderEndpoint().execute(c, null))
                .map(DataStore.Update::getAction)
                .map(m -> {
                    final AsyncThunk thunk = tradeService.getAddOrderEndpoint();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return (Signal) ((AsyncThunk.FulfilledOutcome) thunk
                            .fulfilledFactory()
                            .cast(m))
                            .getPayload();
                })
                .subscribeOn(scheduler);
        // Follows the tradeRequester pattern with the edit-order endpoint, and casts the fulfilled
        // payload to Position2.
        this.quoteRequester = c -> requester
                .apply(tradeService.getEditOrderEndpoint().execute(c, null))
                .map(DataStore.Update::getAction)
                .map(m -> {
                    final AsyncThunk thunk = tradeService.getEditOrderEndpoint();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return (Position2) ((AsyncThunk.FulfilledOutcome) thunk
                            .fulfilledFactory()
                            .cast(m))
                            .getPayload();
                })
                .subscribeOn(scheduler);
        // Follows the tradeRequester pattern with the cancel-order endpoint, and casts the
        // fulfilled payload to EventMarker.
        this.accountRequester = c -> requester
                .apply(tradeService.getCancelOrderEndpoint().execute(c, null))
                .map(DataStore.Update::getAction)
                .map(m -> {
                    final AsyncThunk thunk = tradeService.getCancelOrderEndpoint();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return (EventMarker) ((AsyncThunk.FulfilledOutcome) thunk
                            .fulfilledFactory()
                            .cast(m))
                            .getPayload();
                })
                .subscribeOn(scheduler);
        // Follows the tradeRequester pattern with the add-deal endpoint, and casts the fulfilled
        // payload to Quote.
        this.contractRequester = c -> requester
                .apply(tradeService.getAddDealEndpoint().execute(c, null))
                .map(DataStore.Update::getAction)
                .map(m -> {
                    final AsyncThunk thunk = tradeService.getAddDealEndpoint();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return (Quote) ((AsyncThunk.FulfilledOutcome) thunk
                            .fulfilledFactory()
                            .cast(m))
                            .getPayload();
                })
                .subscribeOn(scheduler);
        // Follows the tradeRequester pattern with the OCO pair edit endpoint, and casts the
        // fulfilled payload to TradeMarker.
        this.historyRequester = c -> requester
                .apply(tradeService.getEditDealOcoPairEndpoint().execute(c, null))
                .map(DataStore.Update::getAction)
                .map(m -> {
                    final AsyncThunk thunk = tradeService.getEditDealOcoPairEndpoint();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return (TradeMarker) ((AsyncThunk.FulfilledOutcome) thunk
                            .fulfilledFactory()
                            .cast(m))
                            .getPayload();
                })
                .subscribeOn(scheduler);
        // Follows the tradeRequester pattern with the liquidate endpoint, and casts the fulfilled
        // payload to Fill.
        this.positionRequester = c -> requester
                .apply(tradeService.getLiquidateEndpoint().execute(c, null))
                .map(DataStore.Update::getAction)
                .map(m -> {
                    final AsyncThunk thunk = tradeService.getLiquidateEndpoint();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return (Fill) ((AsyncThunk.FulfilledOutcome) thunk
                            .fulfilledFactory()
                            .cast(m))
                            .getPayload();
                })
                .subscribeOn(scheduler);
        // Uses the liquidation history thunk. The fulfilled payload collection is copied into a
        // new ArrayList, so the caller owns the returned list and cannot change the action's
        // payload through it.
        this.ordersRequester = c -> requester
                .apply(liquidationHistoryService.getHistoryReducer().execute(c, null))
                .map(DataStore.Update::getAction)
                .<List<Candle>>map(m -> {
                    final AsyncThunk thunk = liquidationHistoryService.getHistoryReducer();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return new ArrayList<>((Collection<Candle>) ((AsyncThunk.FulfilledOutcome) thunk
                            .fulfilledFactory()
                            .cast(m))
                            .getPayload());
                })
                .subscribeOn(scheduler);
        // Uses the cancelled-order history thunk and returns a fresh list of OrderInfo from the
        // fulfilled payload.
        this.tradesRequester = c -> requester.apply(thunks.getCancelledOrderHistoryThunk().execute(c, null))
                .map(DataStore.Update::getAction)
                .<List<OrderInfo>>map(m -> {
                    final AsyncThunk thunk = thunks.getCancelledOrderHistoryThunk();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return new ArrayList<>((Collection<OrderInfo>) ((AsyncThunk.FulfilledOutcome) thunk.fulfilledFactory()
                            .cast(m))
                            .getPayload());
                })
                .subscribeOn(scheduler);
        // Uses the executed-order history thunk and returns a fresh list of OrderInfo from the
        // fulfilled payload.
        this.fillsRequester = c -> requester.apply(thunks.getExecutedOrderHistoryThunk().execute(c, null))
                .map(DataStore.Update::getAction)
                .<List<OrderInfo>>map(m -> {
                    final AsyncThunk thunk = thunks.getExecutedOrderHistoryThunk();
                    if (!thunk.fulfilledFactory().matches(m)) {
                        throw errorConverter.apply(thunk, m);
                    }
                    return new ArrayList<>((Collection<OrderInfo>) ((AsyncThunk.FulfilledOutcome) thunk.fulfilledFactory()
                            .cast(m))
                            .getPayload());
                })
                .subscribeOn(scheduler);

        // Reacts to any system-message batch that contains code 8001. It disposes both loops
        // first, so that completing the current connection does not trigger a re-login or a price
        // agent reconnect. onErrorComplete ends this watcher silently if the store stream fails.
        this.activeSubscriptions
                .add(Disposable.toAutoCloseable(connection
                        .updates()
                        .filter(c -> systemMessageService.getUpdateKey().matches(c.getAction()))
                        .map(DataStore.Update::getAction)
                        .map(c -> (List<SystemMessageEntry>) systemMessageService.getUpdateKey()
                                .cast(c)
                                .getPayload()
                        )
                        .filter(c -> c.stream().anyMatch(a -> a.messageCode() == 8001))
                        .subscribeOn(scheduler)
                        .onErrorComplete()
                        .subscribe(s -> {
                            this.loginSubscription.dispose();
                            this.reconnectSubscription.dispose();
                            try {
                                requests
                                        .getValue()
                                        .onComplete();
                            } catch (Exception e) {
                                LOG.error("cannot stop fx client", e);
                            }
                        })));

        // Reacts to any system-message batch that contains code 301. It only completes the current
        // connection and leaves loginSubscription alive. The re-login loop therefore sees the
        // connection end and connects again with the latest token.
        this.activeSubscriptions
                .add(Disposable.toAutoCloseable(connection
                        .updates()
                        .filter(c -> systemMessageService.getUpdateKey().matches(c.getAction()))
                        .map(DataStore.Update::getAction)
                        .map(c -> (List<SystemMessageEntry>) systemMessageService.getUpdateKey()
                                .cast(c)
                                .getPayload()
                        )
                        .filter(c -> c.stream().anyMatch(a -> a.messageCode() == 301))
                        .subscribeOn(scheduler)
                        .onErrorComplete()
                        .subscribe(s -> {
                            try {
                                requests
                                        .getValue()
                                        .onComplete();
                            } catch (Exception e) {
                                LOG.error("cannot stop fx client", e);
                            }
                        })));

        // Each store-update source filters by action type string and turns matches into a Marker.
        // The requests sources add EmptyRequest for each new connection and SessionClosedEvent
        // once that connection ends, with errors counted as an end. The last source emits one
        // SystemMessageEvent per entry, with the code written as a decimal string.
        this.updates = Flowable
                .mergeArray(connection
                                .updates()
                                .filter(s -> Objects.equals(s.getAction().getType(), "BalanceUpdate"))
                                .map(s -> new BalanceUpdateEvent())
                                .cast(Marker.class),
                        connection
                                .updates()
                                .filter(c -> Objects.equals(c.getAction().getType(), "positionUpdate"))
                                .map(c -> {
                                    // The cast relies on every "positionUpdate" action carrying a
                                    // PositionUpdatePayload. An action of that type with another
                                    // payload class would fail this subscriber with a
                                    // ClassCastException.
                                    final PositionUpdateAction.PositionUpdatePayload payload = (PositionUpdateAction.PositionUpdatePayload) c.getAction()
                                            .getPayload();
                                    return new PositionUpdateEvent(payload.getPosition());
                                })
                                .cast(Marker.class),
                        connection
                                .updates()
                                .filter(c -> Objects.equals(c.getAction().getType(), "ContractSettingUpdate")
                                        || Objects.equals(c.getAction().getType(), "SpreadUpdate"))
                                .map(c -> new ArrayList<>(c
                                        .getState()
                                        .getPrice()
                                        .getContracts()
                                        .keySet()))
                                .map(SnapshotList::new)
                                .cast(Marker.class),
                        connection
                                .updates()
                                .filter(s -> Objects.equals(s.getAction().getType(), "executedOrderUpdate"))
                                .map(s -> {
                                    // The executed-order and cancelled-order branches both produce
                                    // OrderUpdateEvent from their payload's order.
                                    final ExecutedOrderUpdate.ExecutedOrderPayload payload = (ExecutedOrderUpdate.ExecutedOrderPayload) s
                                            .getAction()
                                            .getPayload();
                                    return new OrderUpdateEvent(payload.getOrder());
                                })
                                .cast(Marker.class),
                        connection
                                .updates()
                                .filter(s -> Objects.equals(s.getAction().getType(), "CancelledOrderUpdated"))
                                .map(s -> {
                                    final CancelledOrderUpdate.CancelledOrderPayload payload = (CancelledOrderUpdate.CancelledOrderPayload) s
                                            .getAction()
                                            .getPayload();
                                    return new OrderUpdateEvent(payload.getOrder());
                                })
                                .cast(Marker.class),
                        connection
                                .updates()
                                .filter(s -> Objects.equals(s.getAction().getType(), "workingOrderUpdate"))
                                .map(s -> {
                                    // Working-order updates carry order numbers rather than an
                                    // order, and those numbers are passed to OrderUpdateEvent.
                                    final WorkingOrderUpdateAction.Payload payload = (WorkingOrderUpdateAction.Payload) s
                                            .getAction()
                                            .getPayload();
                                    return new OrderUpdateEvent(payload.getOrderNos());
                                })
                                .cast(Marker.class),
                        connection
                                .updates()
                                .filter(s -> liquidationHistoryService.getUpdateAction().matches(s.getAction()))
                                .map(s -> LiquidationEvent.builder().build())
                                .cast(Marker.class),
                        requests
                                .flatMapSingle(o -> Single.just(new EmptyRequest()))
                                .cast(Marker.class),
                        requests
                                .flatMapSingle(k -> Flowable
                                        .fromPublisher(k)
                                        .ignoreElements()
                                        .onErrorComplete()
                                        .andThen(Single.just(new SessionClosedEvent())))
                                .cast(Marker.class),
                        connection
                                .updates()
                                .filter(c -> systemMessageService.getUpdateKey().matches(c.getAction()))
                                .map(DataStore.Update::getAction)
                                .map(c -> (List<SystemMessageEntry>) systemMessageService.getUpdateKey()
                                        .cast(c)
                                        .getPayload()
                                )
                                .flatMap(c -> Flowable
                                        .fromIterable(c
                                                .stream()
                                                .map(a -> SystemMessageEvent
                                                        .builder()
                                                        .setMessageCode(Integer.toString(a.messageCode()))
                                                        .setMessageText(a.messageText())
                                                        .build())
                                                .collect(Collectors.toList()))))
                .subscribeOn(scheduler);
    }

    /** Logs that key material was handed out, by its length only. */
    static void consumeBytes(final byte[] bytes) {
        LOG.debug("using {} bytes of key material", bytes.length);
    }

    /** Logs that key material was handed out, by its length only. */
    static void clearBytes(final byte[] bytes) {
        LOG.debug("handing out {} bytes of key material", bytes.length);
    }

    @Override
    public List<String> getPositionIds() {
        // Reads the newest state from the store's update stream. The result is recomputed only
        // when the positions map differs from the cached one.
        return symbolsCache.getUnchecked(connection
                .updates()
                .getValue()
                .getState()
                .getTrade()
                .getPositions());
    }

    @Override
    public SingleSource<Tick> resolveServer() {
        // Runs the lookup on the io scheduler so that the blocking network call stays off the
        // event loop, then delivers the result on the event loop. In the HTTPS branch, two hex
        // values from config are passed to HitTestHelper with the URL. Otherwise getEchoServer()
        // is split at ':' into a host and a port. A missing port gives
        // ArrayIndexOutOfBoundsException, and a non-numeric port gives NumberFormatException, and
        // either reaches onError. A default Tick is emitted even when the lookup returns null.
        return Single
                .<Tick>create(emitter -> {
                    try {
                        if (config.isEchoServerHTTPS()) {
                            final byte[] h = config.getDecodeHex().decode(config.getEchoServerCertsSN());
                            final byte[] r = config.getDecodeHex().decode(config.getEchoServerCertsMD5());
                            final String url = config.getEchoServer();
                            final String v = HitTestHelper.resolve(url, h, r);
                            if (v != null) {
                                this.serverAddress = v;
                            }
                        } else {
                            final String[] values = config.getEchoServer().split(":");
                            final String v = HitTestHelper.resolve(values[0], Integer.parseInt(values[1]));
                            if (v != null) {
                                this.serverAddress = v;
                            }
                        }
                        emitter.onSuccess(HeartBeatDefaults.builder().build());
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    @Override
    public ChartInfo getAccountInfo() {
        // Reads state through connection.getState() rather than the update stream, and caches by
        // the login object.
        return this
                .instrumentCache.getUnchecked(connection.getState().getAccount().getLogin());
    }

    @Override
    public List<OrderInfo> getOrders() {
        // Returns the cached filtered list while the store's orders map stays equal to the cached
        // key.
        return this
                .ordersCache
                .getUnchecked(connection.updates().getValue().getState().getTrade().getOrders());
    }

    @Override
    public void close() throws Exception {
        // Disposes the loops before anything else, so ending the connection below cannot start a
        // re-login or a price reconnect. Errors from individual subscriptions are only logged, so
        // close() continues through the rest. It waits up to 10 seconds for the event loop to stop
        // and logs when that wait runs out.
        loginSubscription.dispose();
        reconnectSubscription.dispose();
        eventLoopGroup.shutdownGracefully();
        final Subscriber<MessageObj> s = outputs.getValue();
        if (s != null) {
            s.onComplete();
        }
        outputs.onComplete();
        requests.onComplete();
        for (AutoCloseable c : activeSubscriptions) {
            try {
                c.close();
            } catch (Exception e) {
                LOG.info("error on closing {}", c, e);
            }
        }
        if (!eventLoopGroup.awaitTermination(10, TimeUnit.SECONDS)) {
            LOG.error("cannot shutdown client");
        }
    }

    @Override
    public void execute(final Runnable runnable) {
        // A null runnable is ignored. All other tasks run on the client's single event-loop
        // thread, in the order they were submitted.
        if (runnable != null) {
            eventLoopGroup.execute(runnable);
        }
    }

    @Override
    public List<TradeRecord> getTradeRecords() {
        // Recomputed only when the trade repository in the latest state is a different object, by
        // equals, from the cached key.
        return this.holdingsCache.getUnchecked(connection.updates().getValue().getState().getTrade());
    }

    @Override
    public IndicatorParams getBalance() {
        // Wraps the balance record from connection.getState(); an equal record returns the same
        // wrapper.
        return accountCache.getUnchecked(connection.getState().getAccount().getBalance());
    }

    @Override
    public List<String> getClosedPositionIds() {
        // Uses the same rule as getPositionIds, applied to the closed-positions map.
        return this
                .assetSymbolsCache
                .getUnchecked(connection
                        .updates()
                        .getValue()
                        .getState()
                        .getTrade()
                        .getClosedPositions());
    }

    private Flowable<PriceEventImpl> priceUpdates() {
        // Builds a new chain on every call, so each listener subscribes to the store's updates
        // separately and receives only PriceUpdate actions.
        return connection
                .updates()
                .filter(s -> Objects.equals(s.getAction().getType(), "PriceUpdate"))
                .map(data -> {
                    final PriceUpdate.PayLoad payload = (PriceUpdate.PayLoad) data.getAction().getPayload();
                    return new PriceEventImpl(payload.getContracts());
                })
                .subscribeOn(scheduler);
    }

    @Override
    public List<Instrument> getInstruments() {
        // Reads the latest state twice, once for contracts and once for spreads, and builds a new
        // IntPair key for the call.
        return this.contractsCache.getUnchecked(IntPair.of(
                connection
                        .updates()
                        .getValue()
                        .getState()
                        .getPrice()
                        .getContracts(),
                connection
                        .updates()
                        .getValue()
                        .getState()
                        .getPrice()
                        .getSpreads())
        );
    }

    @Override
    public List<Candle> getLiquidationHistory() {
        // Returns the liquidation history values from the latest state as a list.
        return instrumentsCache.getUnchecked(connection
                .updates()
                .getValue()
                .getState()
                .getLiquidation()
                .getHistory());
    }

    @Override
    public SingleSource<Handle> logout() {
        // Disposes both loops before completing the current connection, so that ending it does not
        // start a re-login. It reports success whenever no exception is thrown, including when no
        // connection was ever published.
        return Single
                .<Handle>create(emitter -> {
                    try {
                        this.loginSubscription.dispose();
                        this.reconnectSubscription.dispose();
                        final Subscriber<MessageObj> s = outputs.getValue();
                        if (s != null) {
                            s.onComplete();
                        }
                        emitter.onSuccess(LogoutResult.builder().build());
                    } catch (Exception e) {
                        emitter.tryOnError(e);
                    }
                })
                .subscribeOn(scheduler);
    }

    @Override
    public void resolveServer(BiConsumer<Tick, ResultInfo> callback) {
        subscribeWithCallback(resolveServer(), callback);
    }

    public void emitStreams(
            final TradeService tradeService,
            final PriceService priceService,
            final ServerTimeHandler serverTimeHandler,
            final LiquidationHistoryService liquidationHistoryService,
            final SystemMessageService systemMessageService,
            final FlowableEmitter emitter) throws Throwable {
        // Called by StreamSubscriber from the constructor's merge, which flattens the streams
        // emitted here into the store's input. commands goes first so requester actions reach the
        // store. input is a ConnectableFlowable shared by every service handle, so once connected
        // they all read one upstream subscription to store actions.
        emitter.onNext(commands);
        final ConnectableFlowable<Update<?>> input = connection
                .updates()
                .map(DataStore.Update::getAction)
                .publish();
        emitter.onNext(sessionHub.handle(input));
        emitter.onNext(tradeService.handle(input));
        emitter.onNext(priceService.handle(input));
        emitter.onNext(serverTimeHandler.handle(input));
        emitter.onNext(liquidationHistoryService.handle(input));
        emitter.onNext(systemMessageService.handle(input));
    }

    @Override
    public SingleSource<List<Candle>> fetchLiquidationHistory(LocalDate dateFrom, LocalDate dateTo) {
        // Builds the date-range request and returns the requester's Single; nothing is sent until
        // it is subscribed.
        return ordersRequester.apply(LiquidationHistoryRequestImpl
                .builder()
                .setFromDate(dateFrom)
                .setToDate(dateTo)
                .build());
    }

    @Override
    public SingleSource<List<OrderInfo>> fetchCancelledOrders(LocalDate dateFrom, LocalDate dateTo) {
        // Returns cancelled-order history for the range through tradesRequester.
        return tradesRequester.apply(CancelledOrderHistoryRequestImpl
                .builder()
                .fromDate(dateFrom)
                .toDate(dateTo)
                .build());
    }

    @Override
    public void fetchExecutedOrders(LocalDate dateFrom, LocalDate dateTo, BiConsumer<List<OrderInfo>, ResultInfo> callback) {
        subscribeWithCallback(fetchExecutedOrders(dateFrom, dateTo), callback);
    }

    @Override
    public TaggedValue findTaggedValue(String key) {
        // Returns null when no price is stored under the key. The unchecked cast assumes that
        // every stored price is a TaggedValue.
        return (TaggedValue) connection
                .updates()
                .getValue()
                .getState()
                .getPrice()
                .getPrices()
                .get(key);
    }

    @Override
    public void fetchCancelledOrders(LocalDate dateFrom, LocalDate dateTo, BiConsumer<List<OrderInfo>, ResultInfo> callback) {
        subscribeWithCallback(fetchCancelledOrders(dateFrom, dateTo), callback);
    }

    @Override
    public void subscribePrices(Subscriber<StringListHolder> events) {
        // Subscribes the caller directly. Cancelling goes through the caller's own Subscription,
        // not through the listener maps.
        priceUpdates().subscribe(events);
    }

    @Override
    public String addUpdateListener(final Consumer<Marker> callback) {
        // The id is returned before the subscription exists, because registration runs later on
        // the event loop. A removeUpdateListener call made right afterwards is queued behind this
        // task, so it still finds the entry.
        final String i = UUID.randomUUID().toString();
        execute(() -> {
            Disposable disposable = updates.subscribe(callback::accept);
            pushSubscriptions.put(i, disposable);
        });
        return i;
    }

    @Override
    public void removeUpdateListener(final String id, final Consumer<Boolean> callback) {
        // The callback receives true only when the id was registered and its subscription was
        // still active. An unknown id, or a second removal of the same id, gives false.
        execute(() -> {
            final Disposable disposable = pushSubscriptions.remove(id);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                callback.accept(true);
            } else {
                callback.accept(false);
            }
        });
    }

    public static TradingClient create(final ClientConfig config) throws Exception {
        // A null address fails with a plain Exception. InetAddress.getByName also throws when a
        // configured name cannot be resolved, so creation fails before any thread pool is made.
        if (config.getAddress() == null) {
            throw new Exception();
        }
        LOG.info("address {}", InetAddress.getByName(config.getAddress()));
        if (config.getPriceAgentAddress() != null) {
            LOG.info("price agent address {}", InetAddress.getByName(config.getPriceAgentAddress()));
        }
        return new TradingClientImpl(config);
    }

    @Override
    public void login(final LoginParams loginParams, final BiConsumer<DatedList, ResultInfo> callback) {
        subscribeWithCallback(login(loginParams), callback);
    }

    /**
     * initial is true for a user-started login and false for re-logins from the loop in login; it
     * is passed to the server as the manual flag.
     */
    private Single<DatedList> connect(final LoginParams loginParams, boolean initial) {
        return Single
                .<DatedList>create(emitter -> {

                    final BiFunction<byte[], byte[], TextEncryptor> textEncryptorFunction;
                    final BiFunction<byte[], byte[], ChannelSettings> channelSettingsFunction;

                    final Supplier<byte[]> iv;
                    final Supplier<byte[]> key;

                    if (!config.isUseRC4()) {
                        byte[] k = new byte[0];
                        try {
                            // The hex IV value is used whole when it has at least 16 bytes, since
                            // IvParameterSpec later reads only the first 16.
                            final byte[] m = config.getDecodeHex().decode(config.getMessageKeyIV());
                            if (m.length >= 16) {
                                k = m;
                            } else {
                                // left-pads the IV with zeros to 16 bytes
                                final int n = 16 - m.length;
                                // For example, a 12-byte value becomes 4 zero bytes followed by
                                // the 12 original bytes.
                                final ByteBuffer buffer = ByteBuffer.allocate(16);
                                for (int i = 0; i < n; i++) {
                                    buffer.put((byte) 0);
                                }
                                buffer.put(m);
                                k = buffer.array();
                            }
                        } catch (Exception e) {
                            // A bad IV value fails the login Single before any connection is
                            // opened.
                            LOG.error("cannot initialize client", e);
                            emitter.tryOnError(e);
                            return;
                        }
                        iv = new ByteArraySupplier(k);
                        // key = SHA-256 of the zero-padded seed followed by today's secret
                        key = () -> {

                            final byte[] value;
                            // The working buffer and the duplicate of the secret are both released
                            // in finally, on success and on failure alike.
                            final ByteBuf buf = ByteBufAllocator.DEFAULT.ioBuffer();
                            // The retained duplicate keeps the buffer alive even if a new secret
                            // swaps it out and releases it during this read. It also has its own
                            // reader index, so writeBytes consumes only the duplicate and leaves
                            // the shared buffer unread.
                            final ByteBuf secret = todaySecret.get().retainedDuplicate();
                            try {
                                final byte[] seed = config.getDecodeHex().decode(config.getMessageKeySecret());
                                // The seed is left-padded to 32 bytes; for example, a 20-byte seed
                                // gets 12 leading zero bytes. Longer seeds are written whole.
                                if (seed.length < 32) {
                                    final int n = 32 - seed.length;
                                    for (int i = 0; i < n; i++) {
                                        buf.writeByte(0);
                                    }
                                }
                                buf.writeBytes(seed);
                                buf.writeBytes(secret);

                                final MessageDigest d = MessageDigest.getInstance("SHA-256");
                                // Hashes all readable bytes: the padded seed followed by the
                                // secret. SHA-256 yields exactly the 32 bytes the AES key spec
                                // takes.
                                d.update(buf.nioBuffer());

                                value = d.digest();
                            } catch (Exception ex) {
                                LOG.error("cannot parse today secret", ex);
                                emitter.tryOnError(ex);
                                // Fails the login Single and hands an empty array to the cipher
                                // builder.
                                return new byte[0];
                            } finally {
                                buf.release();
                                secret.release();
                            }
                            return value;
                        };
                    } else {
                        // In this branch the UTF-8 bytes of the message key feed both the key
                        // supplier and the IV supplier.
                        final byte[] k = config.getMessageKey().getBytes(StandardCharsets.UTF_8);
                        key = new ByteArraySupplier3(k);
                        iv = new ByteArraySupplier2(k);
                    }

                    if (!config.isUseRC4()) {
                        // Returns a new Cipher on each call. On failure it fails the login Single
                        // and returns null.
                        final Supplier<Cipher> cipherSupplier = () -> {
                            try {
                                return Cipher.getInstance(CIPHER_TRANSFORMATION);
                            } catch (Exception e) {
                                LOG.error("cannot get cipher", e);
                                emitter.tryOnError(e);
                                return null;
                            }
                        };
                        textEncryptorFunction = (ivValue, keyValue) -> {
                            // The key spec reads 32 bytes and the IV spec reads 16 bytes, both
                            // from offset 0. Shorter arrays make these constructors throw
                            // IllegalArgumentException.
                            final SecretKeySpec keySpec = new SecretKeySpec(keyValue, 0, 32, AES_ALGORITHM);
                            final IvParameterSpec spec = new IvParameterSpec(ivValue, 0, 16);
                            // Encryption asks the Base64 stream factory for mode true. Decryption
                            // asks for mode false and also wraps the input in a deflate
                            // decompression stream.
                            return new DeflateAesEncryptor(keySpec,
                                    spec,
                                    cipherSupplier,
                                    in -> (InputStream) config.getBase64InputStreamFactory().apply(in, true));
                        };
                        channelSettingsFunction = (ivValue, keyValue) -> new DeflateAesDecryptor(
                                new SecretKeySpec(keyValue, 0, 32, AES_ALGORITHM),
                                new IvParameterSpec(ivValue, 0, 16),
                                cipherSupplier,
                                input -> (InputStream) config.getBase64InputStreamFactory().apply(input, false),
                                input -> (InputStream) config.getDeflateCompressorInputStreamFactory().apply(input));
                    } else {
                        textEncryptorFunction = (ivValue, keyValue) -> {
                            final ReusableEncryptor c = new ReusableEncryptor(true);
                            c.setKey(keyValue);
                            return ReusableEncryptor.toEncryptor(c, config.getEncodeHex());
                        };
                        channelSettingsFunction = (ivValue, keyValue) -> {
                            final ReusableEncryptor c = new ReusableEncryptor(true);
                            c.setKey(keyValue);
                            return ReusableEncryptor.toDecryptor(c);
                        };
                    }

                    final TextEncryptor encryptor;
                    final ChannelSettings decryptor;

                    if (!config.isUseRC4()) {

                        // ciphers are created on first use, after today's secret has arrived
                        final AtomicReference<TextEncryptor> encryptorRef = new AtomicReference<>();
                        // Once built, the encryptor is reused for every later message on this
                        // connection, so a secret that arrives after the first message does not
                        // change it. Each connect call makes new references, so a reconnection
                        // picks up the newest secret.
                        encryptor = (out, in) -> {
                            if (encryptorRef.get() == null) {
                                encryptorRef.set(textEncryptorFunction.apply(iv.get(), key.get()));
                            }
                            return encryptorRef.get().encryptText(out, in);
                        };

                        final AtomicReference<ChannelSettings> decryptorRef = new AtomicReference<>();
                        decryptor = (out, in) -> {
                            if (decryptorRef.get() == null) {
                                decryptorRef.set(channelSettingsFunction.apply(iv.get(), key.get()));
                            }
                            return decryptorRef.get().decryptText(out, in);
                        };
                    } else {
                        final ReusableEncryptor c2 = new ReusableEncryptor(true);
                        c2.setKey(config.getMessageKey());
                        encryptor = ReusableEncryptor.toEncryptor(c2, config.getEncodeHex());

                        final ReusableEncryptor e2 = new ReusableEncryptor(true);
                        e2.setKey(config.getMessageKey());
                        decryptor = ReusableEncryptor.toDecryptor(e2);
                    }

                    // The connection runs on the client's shared event loop. The token is
                    // preferred over the password and marked with passwordToken. companyNameId is
                    // "1" only for login type 1 and "2" otherwise. The daily secret is awaited
                    // only when isUseRC4 is false.
                    final Processor<MessageObj, MessageObj> client = ExchangeConnector.connect(new Bootstrap()
                                    .remoteAddress(config.getAddress(), config.getPort())
                                    .group(eventLoopGroup)
                                    .channel(NioSocketChannel.class),
                            LoginInformation
                                    .builder()
                                    .userId(loginParams.getUser())
                                    .userName(loginParams.getUser())
                                    .userPassword(loginParams.getToken() != null ? loginParams.getToken() : loginParams.getPassword())
                                    .passwordToken(loginParams.getToken() != null)
                                    .manual(initial)
                                    .companyNameId(loginParams.getType() == 1 ? "1" : "2")
                                    .selfIP(serverAddress)
                                    .machineIdentifier(config.getMachineIdentifier())
                                    .textEncrypt(encryptor)
                                    .textDecrypt(decryptor)
                                    .waitForTodaySecret(!config.isUseRC4())
                                    .setTodaySecret(secret -> {
                                        LOG.info("setting today secret");
                                        // Stores a retained duplicate, so the buffer outlives the
                                        // callback's own reference. The previous buffer, the
                                        // initial empty one the first time, is released by this
                                        // swap.
                                        this.todaySecret.getAndSet(secret.retainedDuplicate()).release();
                                    })
                                    .build(),
                            supportedVersions);

                    // Publishing here makes this connection the one that logout, close and
                    // SystemMessageService act on.
                    this.outputs.onNext(client);

                    // sends a heartbeat every second once the first message has arrived
                    final Disposable heartbeat = Flowable
                            .fromPublisher(client)
                            .firstElement()
                            .ignoreElement()
                            .takeUntil(Flowable
                                    .fromPublisher(client)
                                    .ignoreElements())
                            .subscribe(() -> Flowable
                                    .interval(1, TimeUnit.SECONDS)
                                    .map(k -> new MessageObj(8, 0))
                                    .subscribe(client), emitter::tryOnError);

                    activeSubscriptions.add(Disposable.toAutoCloseable(heartbeat));

                    // Both are shared with FillSubscriber. The watcher below matches store actions
                    // against whatever loginRequest holds at that moment, and a null value matches
                    // no non-null action.
                    final ArrayList<MessageObj> buffer = new ArrayList<>();
                    final AtomicReference<Update<?>> loginRequest = new AtomicReference<>();
                    final FillSubscriber fillSubscriber = new FillSubscriber(this, loginRequest, buffer, client, emitter);
                    // Buffers server messages without limit and hands them to FillSubscriber in
                    // order on the event loop.
                    Flowable
                            .fromPublisher(client)
                            .onBackpressureBuffer()
                            .observeOn(scheduler)
                            .subscribe(fillSubscriber);

                    final Flowable<DataStore.Update<DataRepository>> flows = Flowable.fromPublisher(connection);
                    // Waits up to 30 seconds for the store update produced by the login action. A
                    // status of "success" completes the Single with the token, the account id as
                    // trade date, and the price key. Any other status fails it with the server's
                    // msgcd1 code and fail text.
                    final Disposable s = flows
                            .filter(x -> Objects.equals(x.getAction(), loginRequest.get()))
                            .timeout(30, TimeUnit.SECONDS)
                            .firstOrError()
                            .subscribe(response -> {
                                final DataRepository r = response.getState();
                                if (Objects.equals(r.getAccount().getLogin().getStatus(), "success")) {
                                    emitter.onSuccess(LoginReplyImpl
                                            .builder()
                                            .setPasswordToken(r.getAccount().getLogin().getToken())
                                            .setTradeDate(r.getAccount().getLogin().getAccountId())
                                            .setTradableContract(r.getAccount().getLogin().getPriceKey())
                                            .build());
                                    // After a successful login, the first day-end action completes
                                    // this connection. The re-login loop then treats that as a
                                    // connection end.
                                    final Disposable e = flows
                                            .map(DataStore.Update::getAction)
                                            .filter(e2 -> sessionHub.getDayEndKey().matches(e2))
                                            .firstElement()
                                            .onErrorComplete()
                                            .subscribe(v -> client.onComplete()
                                            );
                                    activeSubscriptions.add(Disposable.toAutoCloseable(e));
                                } else {
                                    final LoginResponse.LoginPayload payload = (LoginResponse.LoginPayload) response.getAction().getPayload();
                                    final MessageObj object = payload.getMessage();
                                    // Integer.parseInt assumes that msgcd1 is numeric.
                                    emitter.tryOnError(new ApiStatusException(
                                            Integer.parseInt(object.get("msgcd1")),
                                            object.get("fail")));
                                }
                            }, emitter::tryOnError);
                    // Disposing the login Single cancels the wait for the reply.
                    emitter.setDisposable(s);
                    activeSubscriptions.add(Disposable.toAutoCloseable(s));
                })
                .subscribeOn(scheduler)
                .observeOn(scheduler);
    }

    @Override
    public SingleSource<DatedList> login(final LoginParams loginParams) {
        // The guard errors with "user already login" when a re-login loop from an earlier login is
        // still active. A new login is allowed only after logout, close or a code 8001 message has
        // disposed that loop.
        return Completable
                .create(s -> {
                    if (!this.loginSubscription.isDisposed()) {
                        s.onError(new ApiStatusException("", "user already login"));
                    }
                    s.onComplete();
                })
                .observeOn(scheduler)
                .andThen(connect(loginParams, true))
                .doAfterSuccess(response -> {
                    // Holds the newest token; each successful re-login in the loop below replaces
                    // it.
                    final AtomicReference<String> token = new AtomicReference<>(response.getToken());

                    // Later logins use only the token; the password is set to null.
                    final LoginRequestImpl.LoginRequestImplBuilder builder = LoginRequestImpl
                            .builder()
                            .setUsername(loginParams.getUser())
                            .setPasswordToken(token.get())
                            .setPassword(null)
                            .setLoginType(loginParams.getType());

                    // The price agent link starts only when a positive port is configured. It uses
                    // TLS, with the configured trust manager when one is given.
                    if (config.getPriceAgentPort() > 0) {
                        final Bootstrap bootstrap = new Bootstrap();
                        final SslContextBuilder sslContextClientBuilder = SslContextBuilder.forClient();
                        if (config.getTrustManagerFactory() != null) {
                            sslContextClientBuilder.trustManager(config.getTrustManagerFactory());
                        }
                        final SslContext sslContext = sslContextClientBuilder.build();
                        final PriceClient.Config.ConfigBuilder settingsBuilder = PriceClient.Config
                                .builder()
                                .bootstrap(bootstrap
                                        .channel(NioSocketChannel.class)
                                        .group(eventLoopGroup)
                                        .remoteAddress(config.getPriceAgentAddress(),
                                                config.getPriceAgentPort()))
                                .sslContext(sslContext)
                                .host(config.getPriceAgentAddress())
                                .port(config.getPriceAgentPort())
                                .textEncrypt((x, y) -> {
                                    // Both hooks copy every readable byte through unchanged and
                                    // return the count. Message bytes on this link are therefore
                                    // not transformed by the client.
                                    final int readableBytes = y.readableBytes();
                                    x.writeBytes(y, readableBytes);
                                    return readableBytes;
                                })
                                .textDecrypt((x, y) -> {
                                    final int readableBytes = y.readableBytes();
                                    x.writeBytes(y, readableBytes);
                                    return readableBytes;
                                })
                                .hexLengthMessages(this.supportedVersions)
                                .tradableContracts(response.getPriceKey());
                        // reconnects to the price agent one second after each price stream ends
                        this.reconnectSubscription = Flowable
                                .mergeArray(Flowable.just(settingsBuilder
                                                .userPasswordToken(response.getToken())
                                                .build()),
                                        subscriptions.flatMapSingle(k -> k
                                                .ignoreElements()
                                                .onErrorComplete()
                                                .delay(1, TimeUnit.SECONDS)
                                                .andThen(Single.just(settingsBuilder
                                                        .userPasswordToken(response.getToken())
                                                        .build()))))
                                .onErrorComplete()
                                .subscribe(args -> {
                                    // Each price agent connection feeds a new processor.
                                    // Publishing it on subscriptions switches PriceService to it
                                    // and gives the reconnect loop the next stream to wait on.
                                    final PublishProcessor<MessageObj> messageObjPublishProcessor = PublishProcessor.create();
                                    PriceClient
                                            .connect(args)
                                            .subscribe(messageObjPublishProcessor);
                                    subscriptions.onNext(messageObjPublishProcessor);
                                });
                    }
                    // logs in again with the latest token whenever the connection ends
                    loginSubscription = requests
                            .flatMapMaybe(z -> Flowable
                                    .fromPublisher(z)
                                    .ignoreElements()
                                    .onErrorComplete()
                                    .subscribeOn(scheduler)
                                    .andThen(connect(builder.setPasswordToken(token.get()).build(), false)
                                            .subscribeOn(scheduler))
                                    .onErrorComplete())
                            .subscribe(l2 -> token.set(l2.getToken()));
                });
    }

    @Override
    public void logout(BiConsumer<Handle, ResultInfo> callback) {
        subscribeWithCallback(logout(), callback);
    }

    @Override
    public SingleSource<Signal> request(CommentedItem request) {
        // Returns the requester's Single without subscribing; the order is sent only when a
        // subscriber arrives.
        return this.tradeRequester.apply(request);
    }

    @Override
    public void request(CommentedItem request, BiConsumer<Signal, ResultInfo> callback) {
        // Subscribes at once and reports the result or the error through the callback.
        subscribeWithCallback(request(request), callback);
    }

    @Override
    public SingleSource<Position2> request(Order request) {
        // Returns the Single from quoteRequester, the edit-order path, without subscribing.
        return this.quoteRequester.apply(request);
    }

    @Override
    public void request(Order request, BiConsumer<Position2, ResultInfo> callback) {
        subscribeWithCallback(request(request), callback);
    }

    @Override
    public SingleSource<EventMarker> request(NotedItem request) {
        // Returns the Single from accountRequester, the cancel-order path, without subscribing.
        return this.accountRequester.apply(request);
    }

    @Override
    public void request(NotedItem request, BiConsumer<EventMarker, ResultInfo> callback) {
        subscribeWithCallback(request(request), callback);
    }

    @Override
    public SingleSource<Quote> request(AnnotatedRecord request) {
        // Returns the Single from contractRequester, the add-deal path, without subscribing.
        return this.contractRequester.apply(request);
    }

    @Override
    public void request(AnnotatedRecord request, BiConsumer<Quote, ResultInfo> callback) {
        subscribeWithCallback(request(request), callback);
    }

    @Override
    public SingleSource<TradeMarker> request(Trade request) {
        // Returns the Single from historyRequester, the OCO edit path, without subscribing.
        return this.historyRequester.apply(request);
    }

    @Override
    public void request(Trade request, BiConsumer<TradeMarker, ResultInfo> callback) {
        subscribeWithCallback(request(request), callback);
    }

    @Override
    public SingleSource<Fill> request(Account request) {
        // Returns the Single from positionRequester, the liquidate path, without subscribing.
        return this.positionRequester.apply(request);
    }

    @Override
    public void request(Account request, BiConsumer<Fill, ResultInfo> callback) {
        subscribeWithCallback(request(request), callback);
    }

    @Override
    public void fetchLiquidationHistory(LocalDate dateFrom, LocalDate dateTo, BiConsumer<List<Candle>, ResultInfo> callback) {
        subscribeWithCallback(fetchLiquidationHistory(dateFrom, dateTo), callback);
    }

    @Override
    public SingleSource<List<OrderInfo>> fetchExecutedOrders(final LocalDate dateFrom, final LocalDate dateTo) {
        // Returns executed-order history for the range through fillsRequester.
        return fillsRequester.apply(ExecutedOrderHistoryRequestImpl
                .builder()
                .setFromDate(dateFrom)
                .setToDate(dateTo)
                .build());
    }

    /**
     * The callback is called exactly once: with the value and a null error on success, or with
     * null and an ErrorImpl on failure. The observer is not stored, so the caller cannot cancel
     * the request.
     */
    private <T> void subscribeWithCallback(SingleSource<T> request, BiConsumer<T, ResultInfo> callback) {
        request.subscribe(new DisposableSingleObserver<>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // An ApiStatusException gives its status code and message. Any other error gives
                // its class name and message; the message may be null.
                if (e instanceof ApiStatusException) {
                    final ApiStatusException ese = (ApiStatusException) e;
                    callback.accept(null, new ErrorImpl(ese
                            .getStatusCode(),
                            ese.getMessage()));
                } else {
                    callback.accept(null, new ErrorImpl(e.getClass().getName(), e.getMessage()));
                }
            }

            @Override
            public void onSuccess(@NonNull T clientLogin) {
                callback.accept(clientLogin, null);
            }
        });
    }

    @Override
    public int findTaggedValue(String key, AtomicReference<TaggedValue> output) {
        // Returns -1 and leaves output unchanged when the key has no stored price. Otherwise it
        // returns 0 and sets output.
        final TaggedValue value = findTaggedValue(key);
        if (value == null) {
            return -1;
        }
        output.set(value);
        return 0;
    }

    @Override
    public OrderInfo findOrder(String input) {
        // Input that is not a number, such as "abc", gives null. For "42", the working orders are
        // checked first, then open positions, then closed positions, and the first record found
        // wins.
        final int n;
        try {
            n = Integer.parseInt(input);
        } catch (Exception e) {
            return null;
        }
        final DataRepository repository = connection.updates().getValue().getState();
        final OrderRecord order = repository.getTrade().getOrders().get(n);
        if (order != null) {
            return order;
        } else {
            final OrderRecord position = repository.getTrade().getPositions().get(n);
            if (position != null) {
                return position;
            } else {
                return repository.getTrade().getClosedPositions().get(n);
            }
        }
    }

    @Override
    public void updateTradeRecord(TradeRecord position) {
        // Updates the given record in place with profit and rate computed from the current account
        // and price state. Any failure is ignored, and the record keeps its previous values.
        try {
            final PositionCalculator.PositionResult result = PositionCalculator.calculate(position,
                    connection.getState().getAccount(),
                    connection.getState().getPrice());
            position.setProfit(result.getPnl());
            position.setRate(result.getPrice());
        } catch (Exception ignored) {

        }
    }

    @Override
    public void updateBalance(IndicatorParams params) {
        // A null result leaves params untouched.
        final Valuation.Result result = Valuation.computeResult(connection.getState());
        if (result == null) {
            return;
        }
        // The highest limit that is met decides the state. A result that meets both the cut and
        // call limits gives 3; one that meets only the alert limit gives 1.
        final Supplier<Integer> state = () -> {
            if (result.meetsCutLimit()) {
                return 3;
            } else if (result.meetsCallLimit()) {
                return 2;
            } else if (result.meetsAlertLimit()) {
                return 1;
            }
            return 0;
        };
        params.setEquity(result.grossAmount());
        params.setMargin(result.totalCost());
        params.setFreeMargin(result.netAmount());
        params.setMarginLevel(result.ratio());
        params.setMarginState(state.get());
    }

    @Override
    public String addPriceListener(final Consumer<StringListHolder> callback) {
        // Follows the same deferred registration as addUpdateListener, but stores the subscription
        // in requestSubscriptions.
        final String id = UUID.randomUUID().toString();
        execute(() -> {
            Disposable disposable = priceUpdates().subscribe(callback::accept);
            requestSubscriptions.put(id, disposable);
        });
        return id;
    }

    @Override
    public void removePriceListener(String id, final Consumer<Boolean> callback) {
        // Returns true only for a registered, still active price listener.
        execute(() -> {
            final Disposable disposable = requestSubscriptions.remove(id);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                callback.accept(true);
            } else {
                callback.accept(false);
            }
        });
    }

    @Override
    public void subscribeUpdates(Subscriber<Marker> events) {
        // Subscribes the caller to every merged source. Cancelling is left to the caller's own
        // Subscription.
        updates.subscribe(events);
    }

}
