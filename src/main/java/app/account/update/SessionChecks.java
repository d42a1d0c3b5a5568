/*
 * Exchange client that runs all of its work on one Netty event loop thread, wrapped as an RxJava
 * scheduler. It keeps a price data store fed from two sources: events pushed into eventStream and
 * updates derived from the current session through a SessionHolder. A fetch opens a fresh
 * connection whose messages CompletionSubscriber gathers until login completes, then pushes that
 * connection into sessionStream as the current session. responseStream turns each session into an
 * opened marker and, when that session ends, a closed marker. closeAction runs before each new
 * login or fetch and on close, ending the previous session once one has been installed.
 */
package app.account.update;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import app.message.MessageObj;
import app.quote.model.Handle;
import app.quote.model.Instrument;
import app.quote.model.Marker;
import app.quote.model.ResultInfo;
import app.quote.model.StringListHolder;
import app.quote.model.TaggedValue;
import app.text.crypto.IntPair;
import app.trading.model.ContractObj;
import app.trading.model.PriceRepository;
import app.trading.model.PriceSpread;

import feed.events.PriceUpdate;
import feed.events.Update;
import feed.events.UpdateTransformer2;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.processors.BehaviorProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.SortedMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * session tracking client
 * 
 *
 */
public class SessionChecks implements ExchangeClient {

	private final static Logger LOG = LoggerFactory.getLogger(SessionChecks.class);

	/**
	 * Response and price subscriptions are kept under random UUID strings, so callers can later
	 * dispose them by id.
	 */
	private final ConcurrentHashMap<String, Disposable> priceSubscriptions = new ConcurrentHashMap<>();

	private final ConcurrentHashMap<String, Disposable> commandSubscriptions = new ConcurrentHashMap<>();

	/** accepted sessions */
	final BehaviorProcessor<Flowable<MessageObj>> sessionStream = BehaviorProcessor.create();

	final PublishProcessor<Update<?>> eventStream = PublishProcessor.create();

	/**
	 * Builds one Instrument per contract and spread pair, holding at most 99999 entries with
	 * weakly referenced keys.
	 */
	private final LoadingCache<IntPair<ContractObj, PriceSpread>, Instrument> productCache = CacheBuilder.newBuilder()
			.weakKeys().maximumSize(99999).build(CacheLoader.from(key_ -> ContractSetting.builder()
					.setPartial(key_.a).setSpreadPartial(key_.b).build()));

	/**
	 * Size 1 keeps only the most recent product list; the loader walks contracts in the sorted
	 * map's key order and pairs each with the spread stored under its symbol, or with null when
	 * there is none.
	 */
	private final LoadingCache<IntPair<SortedMap<String, ContractObj>, SortedMap<String, PriceSpread>>, List<Instrument>> productListCache = CacheBuilder
			.newBuilder().weakKeys().maximumSize(1)
			.build(CacheLoader
					.from(key_ -> key_.a.values().stream()
							.map(contract_ -> productCache
									.getUnchecked(IntPair.of(contract_, key_.b.get(contract_.getSymbol()))))
							.collect(Collectors.toList())));

	/** how to shutdown */
	Runnable closeAction = () -> {
	};

	private final PriceClientConfig config;

	private final SslContext sslContext;

	private final EventLoopGroup eventLoop;

	final Scheduler scheduler;

	private final DataStore<PriceRepository> dataStream;

	private final Flowable<Marker> responseStream;

	private SessionChecks(PriceClientConfig config, SslContext sslContext) {
		this.config = config;
		this.sslContext = sslContext;

		// A single thread makes every task submitted through execute() or subscribeOn(scheduler)
		// run in submission order, which the subscribe and unsubscribe pairs rely on.
		this.eventLoop = new NioEventLoopGroup(1);
		this.scheduler = Schedulers.from(eventLoop);

		List<DataStore.Applier<PriceRepository>> linearList = new ArrayList<>();

		final BehaviorProcessor<DataStore.Update<PriceRepository>> processor = BehaviorProcessor.create();

		// The session holder is fed from sessionStream observed on the event loop, with
		// Flowable.never() passed as its other source.
		final SessionHolder sessionHolder = new SessionHolder(Flowable.never(), sessionStream.observeOn(scheduler));

		linearList.add(new SessionSupplier(sessionHolder));

		dataStream = new DataStore<>(PriceRepository.newBuilder().build(), linearList, processor);

		/** subscribe on the client event loop */
		Flowable.merge(Flowable.<Flowable<? extends Update<?>>> create(e_ -> {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final PublishProcessor<? extends Update<?>> fromNode = (PublishProcessor) eventStream;

			// The store's input is the merge of events pushed into eventStream and the session
			// holder's updates, which are derived from the store's own published actions; all of
			// it is subscribed on the event loop.
			e_.onNext(fromNode);
			e_.onNext(sessionHolder.updates(dataStream.getProcessor()
					.map(DataStore.Update::getAction).publish()));
		}, BackpressureStrategy.BUFFER)).subscribeOn(scheduler).subscribe(dataStream);

		this.responseStream = Flowable
				.mergeArray(
						sessionStream.flatMapSingle(session_ -> Single.just(new SessionOpenedMarker()))
								.cast(Marker.class), sessionStream.flatMapSingle(session_ -> {
							// The closed marker comes when the session stream terminates; errors
							// are swallowed, so a failing session still yields a closed marker
							// instead of ending responseStream.
							return Flowable.fromPublisher(session_).ignoreElements().onErrorComplete()
									.<Marker> andThen(Single.just(new SessionClosedMarker()));
						}).cast(Marker.class))
				.subscribeOn(scheduler);
	}

	/**
	 * perform on client event loop
	 */
	private Flowable<PriceEventImpl> priceUpdates() {
		// Each call builds a new chain that keeps only actions typed PriceUpdate and wraps their
		// contracts in a PriceEventImpl.
		return dataStream.getProcessor()
				.filter(update_ -> Objects.equals(update_.getAction()
						.getType(), "PriceUpdate"))
				.map(update_ -> {
					final PriceUpdate.PayLoad payload = (PriceUpdate.PayLoad) update_.getAction()
							.getPayload();
					return new PriceEventImpl(payload.getContracts());
				}).subscribeOn(scheduler);
	}

	@Override
	public void close() throws Exception {
		// Ends the current session first, then waits up to 10 seconds for the loop to stop, only
		// logging if it does not.
		closeAction.run();
		eventLoop.shutdownGracefully();

		if (!eventLoop.awaitTermination(10, TimeUnit.SECONDS)) {
			LOG.error("cannot shutdown client");
		}
	}

	@Override
	public void execute(Runnable runnable_) {
		if (runnable_ != null) {
			eventLoop.execute(runnable_);
		}
	}

	/**
	 * release other potential connection
	 */
	@Override
	public SingleSource<Handle> login() {
		return Single.<Handle> create(emitter_ -> {
			// Only ends the previous session and hands back a handle; no connection is opened
			// here.
			this.closeAction.run();

			final ClientHandle handle = new ClientHandle(this);

			emitter_.onSuccess(handle);
		}).subscribeOn(scheduler);
	}

	/**
	 * fetch essential product data
	 */

	@Override
	public List<Instrument> productList() {
		final PriceRepository state = dataStream.getProcessor().getValue()
				.getState();
		// Reads the store's current state, so the list reflects whatever contracts and spreads
		// have arrived so far.
		return productListCache.getUnchecked(IntPair.of(state.contracts(), state.spreads()));
	}

	@Override
	public TaggedValue lookupSymbol(String contract) {
		// Null when no price is stored for the contract.
		return dataStream.getProcessor().getValue().getState().prices().get(contract);
	}

	/** all fetches invoke login by client */
	@Override
	public SingleSource<String> fetchValues(List<String> contracts) {
		return Single.<String> create(emitter_ -> {
			this.closeAction.run();

			// The connection uses the client's own event loop, so its I/O shares the thread with
			// all other client work.
			final Bootstrap b = new Bootstrap();
			
			b.channel(NioSocketChannel.class)
			.group(eventLoop)
			.remoteAddress(this.config.getHost(), this.config.getPort());

			final PublishProcessor<MessageObj> connector = PublishProcessor.create();

			PriceClient.connect(PriceClient.Config.builder()
					.bootstrap(b)
					.sslContext(this.sslContext)
					.host(this.config.getHost())
					.port(this.config.getPort())
					.textEncrypt((target_, src_) -> {
						// Pass-through transform: copies all readable bytes, advancing the source
						// reader index, and reports the count; for example, 5 readable bytes give
						// 5 written and a return of 5.
						int readable = src_.readableBytes();
						target_.writeBytes(src_, readable);
						return readable;
					})
					.textDecrypt((target_, src_) -> {
						int readable = src_.readableBytes();
						target_.writeBytes(src_, readable);
						return readable;
					})
					.hexLengthMessages(Collections.emptySet())
					.encrypted(true)
					.guestLoginSecret(this.config.getGuestLoginSecret())
					.tradableContracts(contracts)
					.build()).subscribe(connector);

			// Messages are buffered and consumed on the loop by CompletionSubscriber, which
			// succeeds this Single once login finishes or fails it if the connection ends first.
			connector.onBackpressureBuffer().subscribeOn(this.scheduler).subscribe(
					new CompletionSubscriber(this, connector, emitter_));
		}).subscribeOn(scheduler);
	}

	@Override
	public void subscribeTrades(org.reactivestreams.Subscriber<StringListHolder> subscriber) {
		priceUpdates().subscribe(subscriber);
	}

	@Override
	public String subscribeResponses(Consumer<Marker> consumer) {
		// The id is returned before the subscription exists; because execute() queues on the
		// single loop thread, an unsubscribe issued afterward still finds it.
		final String next = UUID.randomUUID()
				.toString();
		execute(() -> {
			final Disposable subscribe = responseStream.subscribe(consumer::accept);
			this.commandSubscriptions.put(next, subscribe);
		});
		return next;
	}

	public static ExchangeClient create(PriceClientConfig config)
			throws Exception {

		final SslContextBuilder sslBuilder = SslContextBuilder.forClient();

		if (config.getTrustManagerFactory() != null) {
			sslBuilder.trustManager(config.getTrustManagerFactory());
		}

		// The host is checked before it is resolved; InetAddress.getByName also throws when the
		// name cannot be resolved, so no instance is created for an unknown host.
		if (config.getHost() == null) {
			throw new Exception();
		}

		LOG.info("address {}", InetAddress.getByName(config.getHost()));

		final SessionChecks instance = new SessionChecks(config, sslBuilder.build());

		return instance;
	}

	@Override
	public void unsubscribeResponses(String id, Consumer<Boolean> consumer) {
		execute(() -> {
			final Disposable disposable = this.commandSubscriptions.remove(id);
			// Unknown or already disposed ids report false; the id's entry is removed in every
			// case.
			if (disposable == null || disposable.isDisposed()) {
				consumer.accept(false);
			} else {
				disposable.dispose();
				consumer.accept(true);
			}
		});
	}

	/**
	 * hand the value or the error of the source to the consumer
	 */

	private <T> void deliverResult(SingleSource<T> source_, BiConsumer<T, ResultInfo> consumer_) {
		source_.subscribe(new DisposableSingleObserver<T>() {

			@Override
			public void onError(@NonNull Throwable error_) {
				// Failures become an ErrorImpl passed with a null value: API errors carry their
				// status code, other errors the exception class name, and both carry the message.
				if (error_ instanceof ApiStatusException) {
					final ApiStatusException apiError = (ApiStatusException) error_;

					consumer_.accept(null,
							new ErrorImpl(apiError.getStatusCode(), apiError.getMessage()));
				} else {
					consumer_.accept(null,
							new ErrorImpl(error_.getClass()
									.getName(), error_.getMessage()));
				}
			}

			@Override
			public void onSuccess(@NonNull T value_) {
				// Success passes a null ResultInfo, so consumers tell the two cases apart by which
				// argument is null.
				consumer_.accept(value_, null);
			}

		});
	}

	@Override
	public void sendCommandAsync(List<String> contracts_,
			BiConsumer<String, ResultInfo> action_) {
		deliverResult(fetchValues(contracts_), action_);
	}

	@Override
	public void connectAsync(BiConsumer<Handle, ResultInfo> action_) {
		deliverResult(login(), action_);
	}

	@Override
	public int getProductInto(String contract_, AtomicReference<TaggedValue> result_) {

		final TaggedValue contract = lookupSymbol(contract_);

		// Returns -1 and leaves result_ untouched when no price is known; otherwise stores the
		// price and returns 0.
		if (contract == null) {
			return -1;
		} else {
			result_.set(contract);
			return 0;
		}
	}

	@Override
	public String subscribePriceUpdates(Consumer<StringListHolder> schema_) {

		final String next = UUID.randomUUID()
				.toString();
		execute(() -> {
			final Disposable subscribe = priceUpdates().subscribe(schema_::accept);
			this.priceSubscriptions.put(next, subscribe);
		});
		return next;
	}

	@Override
	public void unsubscribePriceUpdates(String id, Consumer<Boolean> consumer) {
		execute(() -> {
			final Disposable disposable = this.priceSubscriptions.remove(id);
			if (disposable == null || disposable.isDisposed()) {
				consumer.accept(false);
			} else {
				disposable.dispose();
				consumer.accept(true);
			}
		});
	}

	@Override
	public void subscribeOrderUpdates(org.reactivestreams.Subscriber<Marker> subscriber) {
		responseStream.subscribe(subscriber);
	}

	/** Checks that a session holder is there before it is handed out. */
	static void verify(SessionHolder holder) {
		// Throws NullPointerException with the message no price session when holder is null.
		Objects.requireNonNull(holder, "no price session");
	}

	static UpdateTransformer2 wrapSession(SessionHolder holder) {
		// SessionHolder is already an UpdateTransformer2, so the holder is returned as is.
		return holder;
	}
}
