/*
 * Builds two AsyncThunks that fetch order history for a date range over a message channel. Each
 * run takes the first processor from the outbox flowable and sends a request tagged with the
 * thunk's request id as pid. It then waits up to 30 seconds for the first reply of the expected
 * service and function type that carries the same pid. The reply's numbered item fields become
 * OrderInfo entries through TradeService, at most one per item. The thunk from
 * getCancelledOrderHistoryThunk sends 2.11 and waits for 8.4; the other sends 2.10, waits for 8.3
 * and uses the detailed mapper.
 */
package app.account.update;

import app.quote.model.OrderInfo;
import feed.events.AsyncThunk;
import app.message.MessageObj;
import app.text.crypto.DataFormats;
import app.trading.model.AccountLogin;
import app.trading.model.DataRepository;
import app.trading.model.OrderRecord;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.reactivestreams.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderHistoryThunks {
	
	private static final Logger LOG = LoggerFactory.getLogger("OrderHistoryThunks");
	
	public AsyncThunk<DateRange4, List<OrderInfo>, Object> getCancelledOrderHistoryThunk() {
		return cancelledOrderHistoryThunk;
	}


	/**
	 * Both thunks are created once in the constructor, so each getter returns the same instance on
	 * every call.
	 */
	private final AsyncThunk<DateRange4, List<OrderInfo>, Object> cancelledOrderHistoryThunk;

	private final AsyncThunk<DateRange3, List<OrderInfo>, Object> executedOrderHistoryThunk;

	
	/**
	 * The outbox and the repository are only stored in the thunk lambdas here; both are looked up
	 * each time a thunk runs.
	 */
	public OrderHistoryThunks(final Flowable<Processor<MessageObj, MessageObj>> outboxFlowable, final Supplier<DataRepository> gs) {
	 
			cancelledOrderHistoryThunk = new AsyncThunk<>("OrderHistoryThunks/requestCancelledOrderHistory",
					(dateRangeAndAccount, thunkApi) -> {
						
						return outboxFlowable
								.firstOrError()
								.flatMap(outbox-> {
									
									// Read inside flatMap, so each run uses whatever account the
									// repository holds at that moment rather than at construction.
									final AccountLogin account = gs.get().getAccount().getLogin();
									
									// request 2.11; the matching reply is 8.4 carrying the same pid
									final String pid = thunkApi.getRequestId();
									
									final MessageObj request = new MessageObj(2, 11);
									request.put("pid", pid);
									request.put("type", "2");
									request.put("ga", "1");
									request.put("fd", dateRangeAndAccount.getStartDate().format(DataFormats.dateFormatter));
									request.put("td", dateRangeAndAccount.getEndDate().format(DataFormats.dateFormatter));
									request.put("ac", account.getMyid());
									request.put("role", "2");
									
									outbox.onNext(request);

									// Listens on the same processor that carried the request. Both
									// filters must pass, so replies of other types or to other
									// requests are ignored. If no reply matches within 30 seconds,
									// the run fails with a TimeoutException.
									return Flowable.fromPublisher(outbox)
											.filter(message -> {		
												return (message.getServiceType() == 8) && (message.getFunctionType() == 4) ;
											})
											.filter(message -> {
												final String replyPId = message.get("pid");
												return Objects.equals(replyPId, pid);
											})
											.timeout(30, TimeUnit.SECONDS)
											.firstOrError();
								})
								.map(response -> {

									// A missing or unparsable noitem count becomes 0, which yields
									// an empty list rather than an error.
									final int noIetm = DataFormats.parseIntOrDefault(response.get("noitem"), 0);

									final List<OrderInfo> criStatements = new ArrayList<>();

									// Items are numbered from 1 to noitem inclusive: with noitem
									// 3, the loop reads _is1 to _is3 and ono1 to ono3.
									for (int i = 1; i <= noIetm; i++) {

										final String _is = response.get("_is" + i);
										// A missing or unparsable order number becomes -1 and is
										// still passed to the mapper.
										final int ono = DataFormats.parseIntOrDefault(response.get("ono" + i), -1);

										try {
											// Keeps an item when its _is field is absent or "1";
											// any other value skips the item without logging.
											if (_is == null || _is.equals("1")) {
												final OrderInfo executed = TradeService.applyExecutedBasic(response,
														OrderRecord.builder().setOrderNo(ono).build()
														, i);
												criStatements.add(executed);
											}
										} catch (Exception e) {
											// A failure in one item is logged with its order
											// number and the item is skipped, so the other items
											// are still returned.
											LOG.error("error ref: {}", ono, e);
										}
									}
									return criStatements;
								})
					;
			});
			
			// Executed Order Details
			executedOrderHistoryThunk = new AsyncThunk<>("OrderHistoryThunks/requestExecutedOrderHistory",
					(dateRangeAndAccount, thunkApi) -> {
						
						return outboxFlowable
								.firstOrError()
								.flatMap(outbox-> {
									
									final AccountLogin account = gs.get().getAccount().getLogin();
									
									// request 2.10; the matching reply is 8.3 carrying the same pid
									final String pid = thunkApi.getRequestId();
									
									final MessageObj request = new MessageObj(2, 10);
									request.put("pid", pid);
									request.put("type", "2");
									request.put("ga", "1");
									// DateRange3 exposes startDate() and endDate() as accessors,
									// while DateRange4 uses getters; both dates are formatted with
									// DataFormats.dateFormatter.
									request.put("fd", dateRangeAndAccount.startDate().format(DataFormats.dateFormatter));
									request.put("td", dateRangeAndAccount.endDate().format(DataFormats.dateFormatter));
									request.put("ac", account.getMyid());
									request.put("role", "2");
									
									outbox.onNext(request);

									return Flowable.fromPublisher(outbox)
											.filter(message -> {		
												return (message.getServiceType() == 8) && (message.getFunctionType() == 3) ;
											})
											.filter(message -> {
												final String replyPId = message.get("pid");
												return Objects.equals(replyPId, pid);
											})
											.timeout(30, TimeUnit.SECONDS)
											.firstOrError();
								})
								.map(response -> {

									final int noIetm = DataFormats.parseIntOrDefault(response.get("noitem"), 0);

									final List<OrderInfo> criStatements = new ArrayList<>();

									for (int i = 1; i <= noIetm; i++) {

										final String _is = response.get("_is" + i);
										final int ono = DataFormats.parseIntOrDefault(response.get("ono" + i), -1);

										try {
											if (_is == null || _is.equals("1")) {
												// Same loop as the other thunk, but items are mapped
												// through applyExecutedDetails instead of
												// applyExecutedBasic.
												final OrderInfo executed = TradeService.applyExecutedDetails(response,
														OrderRecord.builder().setOrderNo(ono).build()
														, i);
												criStatements.add(executed);
											}
										} catch (Exception e) {
											LOG.error("error ref: {}", ono, e);
										}

									}

									return criStatements;
								})
					;
					});	
	}
	public AsyncThunk<DateRange3, List<OrderInfo>, Object> getExecutedOrderHistoryThunk() {
		return executedOrderHistoryThunk;
	}
	
}
