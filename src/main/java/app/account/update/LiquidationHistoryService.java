/*
 * Maintains a sorted map of liquidation history records, keyed by buy and sell order numbers and
 * fed from server messages of major and minor type 8. parseHistory splits a message into orders,
 * deals and removed keys. transform(state, update) applies such a payload to the map, and also
 * takes the first matching message out of a LoginResponse. The stream transform watches every
 * processor emitted by actions for 8/8 messages with rettype 5 and turns them into update actions.
 * A separate async thunk sends a history query for a date range and returns the orders from the
 * reply whose pid matches.
 */
package app.account.update;

import com.google.common.collect.ImmutableSortedMap;

import app.message.MessageObj;
import app.text.crypto.DataFormats;
import app.trading.model.AccountLogin;
import app.trading.model.DataRepository;
import app.trading.model.LiquidationHistory;
import app.trading.model.LiquidationHistoryKey;
import app.trading.model.LiquidationHistoryRepository;

import feed.events.AsyncThunk;
import feed.events.LoginResponse;
import feed.events.Update;
import feed.events.UpdateFactory;
import feed.events.UpdateTransformer;
import feed.events.UpdateTransformer2;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.reactivestreams.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquidationHistoryService implements UpdateTransformer2<LiquidationHistoryRepository>, UpdateTransformer {

    private final Logger log = LoggerFactory.getLogger(LiquidationHistoryService.class);

    /**
     * Creates and also recognises this service's update actions, which lets transform tell its own
     * payloads apart from other updates.
     */
    private final UpdateFactory<LiquidationHistoryPayload, Update<LiquidationHistoryPayload>> updateAction;
    /**
     * Used when transform receives a null state, so the first update starts from an empty map of
     * today's history.
     */
    private final LiquidationHistoryRepository emptyState;

    /**
     * Each emitted processor both carries request messages out and delivers the reply messages
     * that the thunk and the stream transform read.
     */
    private final Flowable<Processor<MessageObj, MessageObj>> actions;
    private final Supplier<DataRepository> clientSupplier;
    private final AsyncThunk<DateRange2, List<LiquidationHistory>, Object> historyAction;

    public interface LiquidationHistoryPayload {

        Set<LiquidationHistory> getOrders();

        Set<LiquidationHistory> getDeals();

        Set<LiquidationHistoryKey> getRemovedKeys();
    }

    public LiquidationHistoryService(Flowable<Processor<MessageObj, MessageObj>> actions, Supplier<DataRepository> clientSupplier) {
        updateAction = UpdateFactory.of("LiquidationHistoryService/update");
        emptyState = LiquidationHistoryRepository.newBuilder()
                .setHistoryToday(Collections.emptySortedMap())
                .build();
        this.actions = actions;
        this.clientSupplier = clientSupplier;
        // The thunk takes the first processor from actions, sends a query carrying the request id
        // as pid, then waits up to 30 seconds for an 8/8 reply with the same pid; if none arrives
        // the result is a timeout error. Only the orders part of the parsed reply is returned.
        historyAction = new AsyncThunk<>("LiquidationHistoryService/requestHistory", (dateRange, request) -> actions
                .firstOrError()
                .flatMap(actionRepeater -> {
                            AccountLogin accountLogin = clientSupplier.get().getAccount().getLogin();

                            final String pid = request.getRequestId();
                            MessageObj req = new MessageObj(2, 32);
                            req.put("pid", pid);
                            req.put("type", "2");
                            req.put("ga", "0");
                            // Both dates go through DataFormats.dateFormatter, so the range must
                            // supply non-null start and end dates.
                            req.put("fd", dateRange.getStartDate().format(DataFormats.dateFormatter));
                            req.put("td", dateRange.getEndDate().format(DataFormats.dateFormatter));
                            req.put("ac", accountLogin.getMyid());
                            req.put("role", "2");

                            actionRepeater.onNext(req);

                            // Replies are read from the same processor the request was sent
                            // through, and only the first match is kept.
                            return Flowable.fromPublisher(actionRepeater)
                                    .filter(m -> m.getMajorType() == 8 && m.getMinorType() == 8)
                                    .filter(m -> Objects.equals(m.get("pid"), pid)) // Only take the reply whose pid matches
                                    .timeout(30, TimeUnit.SECONDS)
                                    .firstOrError();
                        }
                ).map(response -> {
                    // The login is read from clientSupplier again at reply time rather than
                    // reusing the one captured when sending.
                    LiquidationHistoryPayload payload = parseHistory(response, clientSupplier.get().getAccount().getLogin());
                    return new ArrayList<>(payload.getOrders());
                })
        );
    }

    public UpdateFactory<LiquidationHistoryPayload, Update<LiquidationHistoryPayload>> getUpdateAction() {
        return updateAction;
    }

    /**
     * Copies item i into the builder, reading keys with the index appended (qty1, pl1 and so on),
     * and returns the same builder. Numbers that are missing or do not parse fall back to 0
     * through parseDoubleOrDefault.
     */
    public static LiquidationHistory.LiquidationHistoryBuilder fillRecord(MessageObj messageObj,
                                                                          LiquidationHistory.LiquidationHistoryBuilder builder, int i, AccountLogin accountLogin) {

        // The account's conversion rate and its operator drive every money field below, so the
        // operator must be non-null.
        double rate = accountLogin.getConvRate();
        String op = accountLogin.getConvRateOP();

        String qty = messageObj.get("qty" + i);
        String executionDate = messageObj.get("ed" + i);
        String buyExecutionDate = messageObj.get("bed" + i);
        String sellExecutionDate = messageObj.get("sed" + i);
        String contractCode = messageObj.get("ic" + i);
        String buyExecutionPrice = messageObj.get("bep" + i);
        String sellExecutionPrice = messageObj.get("sep" + i);
        String commission = messageObj.get("com" + i);
        String pl = messageObj.get("pl" + i);
        String buyingLongside = messageObj.get("wil" + i);
        String in = messageObj.get("in" + i);
        String fin = messageObj.get("fin" + i);

        builder.contractCode(contractCode);
        builder.amount(DataFormats.parseDoubleOrDefault(qty, 0d));
        // Both the execution date and the execution time come from the same ed value.
        builder.exeDate(DataFormats.toIsoDate(executionDate));
        builder.exeTime(DataFormats.toIsoDate(executionDate));
        // Money conversion: the value is divided by the rate when the operator is "D" and
        // multiplied otherwise; for example pl 100 with rate 2 gives 50 under "D" and 200
        // otherwise.
        if (op.equals("D"))
            builder.pnl(DataFormats.parseDoubleOrDefault(pl, 0d) / rate);
        else
            builder.pnl(DataFormats.parseDoubleOrDefault(pl, 0d) * rate);

        // Interest and float interest are left unset on the builder when their keys are absent,
        // unlike pnl and commission, which default to 0.
        if (in != null) {
            if (op.equals("D"))
                builder.interest(DataFormats.parseDoubleOrDefault(in, 0d) / rate);
            else
                builder.interest(DataFormats.parseDoubleOrDefault(in, 0d) * rate);
        }

        if (fin != null) {
            if (op.equals("D"))
                builder.floatInterest(DataFormats.parseDoubleOrDefault(fin, 0d) / rate);
            else
                builder.floatInterest(DataFormats.parseDoubleOrDefault(fin, 0d) * rate);
        }

        if (op.equals("D"))
            builder.commission(DataFormats.parseDoubleOrDefault(commission, 0d) / rate);
        else
            builder.commission(DataFormats.parseDoubleOrDefault(commission, 0d) * rate);

        // Both execution timestamps must be present and at least 19 characters long, or substring
        // throws and parseHistory logs and skips the item.
        builder.buyExecutedTime(DataFormats.parseLocalDateTime(buyExecutionDate.substring(0, 19)));
        builder.sellExecutedTime(DataFormats.parseLocalDateTime(sellExecutionDate.substring(0, 19)));
        // True unless the wil value is exactly "B", including when it is absent.
        builder.buyAsNewOrder(!Objects.equals(buyingLongside, "B"));
        builder.buyExecutedPrice(DataFormats.parseDoubleOrDefault(buyExecutionPrice, 0d));
        builder.sellExecutedPrice(DataFormats.parseDoubleOrDefault(sellExecutionPrice, 0d));
        return builder;
    }

    /**
     * A null state is replaced by the empty repository before anything else, so the result is
     * never null.
     */
    @Override
    public LiquidationHistoryRepository transform(LiquidationHistoryRepository state, Update<?> update) {
        if (state == null)
            state = emptyState;
        if (updateAction.matches(update)) {
            Update<LiquidationHistoryPayload> action = updateAction.cast(update);
            LiquidationHistoryPayload payload = action.getPayload();
            // Works on a copy, so the incoming state is left untouched and a new repository is
            // built from the result.
            HashMap<LiquidationHistoryKey, LiquidationHistory> her = new HashMap<>(state.getHistoryToday());
            // Orders are written first and deals second, so a deal with the same buy and sell
            // order numbers overwrites an order.
            payload.getOrders()
                    .forEach(lh -> {
                        LiquidationHistory prev = her.put(
                                LiquidationHistoryKey.newBuilder()
                                        .setBuyOrderNo(lh.getBuyOrderNo())
                                        .setSellOrderNo(lh.getSellOrderNo())
                                        .build(), lh);
                    });
            payload.getDeals()
                    .forEach(lh -> {
                        LiquidationHistory prev = her.put(
                                LiquidationHistoryKey.newBuilder()
                                        .setBuyOrderNo(lh.getBuyOrderNo())
                                        .setSellOrderNo(lh.getSellOrderNo())
                                        .build(), lh);
                    });
            // Removals run last and so win over an order or deal with the same key in the same
            // payload.
            payload.getRemovedKeys().forEach(her::remove);
            // Rebuilt as an immutable map sorted by the keys' natural order.
            return state.toBuilder()
                    .setHistoryToday(
                            ImmutableSortedMap.<LiquidationHistoryKey, LiquidationHistory>naturalOrder()
                                    .putAll(her)
                                    .build())
                    .build();
        } else if (update.getType().equals("LoginResponse")) {
            // Assumes any update typed "LoginResponse" carries a LoginPayload; any other payload
            // type makes this cast throw.
            LoginResponse.LoginPayload lp = (LoginResponse.LoginPayload) update.getPayload();
            Optional<MessageObj> first = lp.getRemainingResponses().stream()
                    .filter(lr -> lr.getMajorType() == 8 && lr.getMinorType() == 8)
                    .filter(lr -> Objects.equals(lr.get("rettype"), "5"))
                    .findFirst();
            if (first.isPresent()) {
                MessageObj message = first.get();
                LiquidationHistoryPayload payload = parseHistory(message, lp.getLogin());
                Update<LiquidationHistoryPayload> action = updateAction.apply(payload);
                return transform(state, action);
            } else
                return state;
        } else
            return state;
    }

    /**
     * Walks items 1 to noitem; a missing or unparsable noitem means no items. The _is value
     * chooses the bucket: absent or "1" makes an order, "2" a deal, "3" a key to remove, and any
     * other value is ignored. Example: noitem 2 with _is1 "2" and _is2 "3" yields one deal and one
     * removed key.
     */
    private LiquidationHistoryPayload parseHistory(MessageObj msg, AccountLogin accountLogin) {
        int noitem = DataFormats.parseIntOrDefault(msg.get("noitem"), 0);
        Set<LiquidationHistory> orders = new HashSet<>();
        Set<LiquidationHistory> deals = new HashSet<>();
        Set<LiquidationHistoryKey> removedKeys = new HashSet<>();
        for (int i = 1; i <= noitem; i++) {
            String isType = msg.get("_is" + i);
            String buyKey = msg.get("bno" + i);
            String sellKey = msg.get("sno" + i);
            // A failure on one item is logged with its index and the loop goes on, so a single bad
            // record does not drop the rest.
            try {
                if (isType == null || isType.equals("1")) {
                    LiquidationHistory.LiquidationHistoryBuilder builder = LiquidationHistory.newBuilder()
                            .buyOrderNo(buyKey)
                            .sellOrderNo(sellKey);

                    orders.add(fillRecord(msg, builder, i, accountLogin).build());
                } else if (isType.equals("2")) {
                    LiquidationHistory.LiquidationHistoryBuilder builder = LiquidationHistory.newBuilder()
                            .buyOrderNo(buyKey)
                            .sellOrderNo(sellKey);

                    deals.add(fillRecord(msg, builder, i, accountLogin).build());
                } else if (isType.equals("3"))
                    removedKeys.add(LiquidationHistoryKey.newBuilder()
                            .setBuyOrderNo(buyKey)
                            .setSellOrderNo(sellKey)
                            .build());
            } catch (Exception err) {
                log.error("error ref: {} msg: {}", i, msg, err);
            }
        }
        // The payload exposes the three sets directly, not copies.
        return new LiquidationHistoryPayload() {
            @Override
            public Set<LiquidationHistory> getOrders() {
                return orders;
            }

            @Override
            public Set<LiquidationHistory> getDeals() {
                return deals;
            }

            @Override
            public Set<LiquidationHistoryKey> getRemovedKeys() {
                return removedKeys;
            }
        };
    }

    /**
     * The output comes from actions: every processor it emits is merged in, and each 8/8 message
     * with rettype 5 becomes an update action, parsed with the login read from clientSupplier at
     * that moment.
     */
    @Override
    public Flowable<? extends Update<?>> transform(Flowable<? extends Update<?>> updates) {
        return actions
                .flatMap(request -> Flowable.fromPublisher(request)
                        .filter(m -> m.getMajorType() == 8 && m.getMinorType() == 8)
                        .filter(m -> Objects.equals(m.get("rettype"), "5"))
                        .map(message -> parseHistory(message, clientSupplier.get().getAccount().getLogin()))
                        .map(updateAction::apply));
    }


    public AsyncThunk<DateRange2, List<LiquidationHistory>, ?> getHistoryReducer() {
        return historyAction;
    }
}
