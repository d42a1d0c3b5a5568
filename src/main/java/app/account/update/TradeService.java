/*
 * Turns client trade requests into outgoing feed messages, and turns incoming feed messages into
 * trade state. Each request endpoint follows the same path. It reads the current DataRepository
 * snapshot, builds and sends a MessageObj on the first processor from events, and waits up to 30
 * seconds for the reply carrying the same pid. It parses that reply, and for most endpoints holds
 * the result back until the state stream shows the new orders or positions. On the inbound side,
 * transform(Flowable) maps unsolicited service-8 messages into update objects, and
 * transform(state, update) folds them into immutable sorted maps of working, executed, cancelled
 * and open records. Each map has a matching map of deleted records.
 */
package app.account.update;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedMap;

import am.ik.yavi.core.ConstraintViolation;
import am.ik.yavi.core.ConstraintViolations;

import app.quote.model.Account;
import app.quote.model.AnnotatedRecord;
import app.quote.model.CommentedItem;
import app.quote.model.NotedItem;
import app.quote.model.Order;
import app.quote.model.Trade;
import feed.events.AsyncThunk;
import feed.events.CancelledOrderUpdate;
import feed.events.ExecutedOrderUpdate;
import feed.events.LoginResponse;
import feed.events.PositionUpdateAction;
import feed.events.Update;
import feed.events.UpdateTransformer;
import feed.events.UpdateTransformer2;
import feed.events.WorkingOrderUpdateAction;
import app.message.MessageObj;
import app.message.MessageSigner;
import app.trading.model.AccountLogin;
import app.trading.model.ContractObj;
import app.trading.model.DataRepository;
import app.trading.model.OpenPositionRecord;
import app.trading.model.OrderLiquidationEntry;
import app.trading.model.OrderRecord;
import app.trading.model.Price;
import app.trading.model.PriceSpread;
import app.trading.model.TradeRepository;
import app.text.crypto.DataFormats;

import io.netty.buffer.ByteBuf;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.processors.BehaviorProcessor;

import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.reactivestreams.Processor;
import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts both as the reducer for TradeRepository, through the two-argument transform, and as the
 * source of trade updates, through the Flowable transform. It also owns the six request endpoints
 * built in the constructor.
 */
public class TradeService implements UpdateTransformer2<TradeRepository>, UpdateTransformer {

    private static final Logger log = LoggerFactory.getLogger("TradeService");

    /**
     * Fallback state used when transform receives a null initial state, so each case can always
     * read and copy its maps.
     */
    private final TradeRepository emptyState = TradeRepository.builder().build();
    /**
     * Each emitted Processor is used both ways: onNext sends a request, and subscribing to it
     * yields every incoming message, which is then filtered by service type, function type and
     * pid.
     */
    private final Flowable<Processor<MessageObj, MessageObj>> events;
    /**
     * Reads the latest DataRepository from the BehaviorProcessor at the moment of the call.
     * Endpoints snapshot state once per request with it, and the 8/7 mapping uses it to fetch the
     * current login.
     */
    private final Supplier<DataRepository> stateSupplier;
    /**
     * Each endpoint field holds an AsyncThunk built once in the constructor from a name and a
     * function of (request, requestInfo) that returns a Single. Only the getters expose them.
     */
    private final AsyncThunk<CommentedItem, AddOrderRequestReplyImpl, ?> addOrderEndpoint;
    private final AsyncThunk<Order, EditOrderRequestReplyImpl, ?> editOrderEndpoint;
    private final AsyncThunk<NotedItem, EmptyClient, ?> cancelOrderEndpoint;
    private final AsyncThunk<AnnotatedRecord, AddDealRequestReplyImpl, ?> addDealEndpoint;
    private final AsyncThunk<Trade, EditDealOCOPairRequestReplyImpl, ?> editDealOcoPairEndpoint;
    private final AsyncThunk<Account, LiquidateReply, ?> liquidateEndpoint;

    /**
     * stateSubject serves two purposes: it supplies the current snapshot, and its later values are
     * awaited so that replies arrive only after the state reflects them. credentials is read
     * afresh each time a checksum is built, so a replaced buffer takes effect on the next signed
     * request. poolID is appended to every checksum.
     */
    public TradeService(Flowable<Processor<MessageObj, MessageObj>> events, BehaviorProcessor<DataStore.Update<DataRepository>> stateSubject, AtomicReference<ByteBuf> credentials, String poolID) {
        this.events = events;

        // getValue returns null until the processor has received a value, so stateSubject must be
        // seeded before any endpoint runs or an 8/7 message is mapped.
        this.stateSupplier = () -> stateSubject.getValue().getState();

        // Places a new entry order. The request is checked against the contract's spread rules,
        // sent as service 4 / function 1, and the call succeeds only when the reply code is "300"
        // and its XML describes an "Entry Order". The reply is released once the order number
        // appears in working orders.
        this.addOrderEndpoint = new AsyncThunk<>(
                "TradeService/addOrder",
                (request, requestInfo) -> {

                    // Takes only the first processor from events. The message is sent on it and
                    // the reply is read from it, so both directions share one connection.
                    return events.firstOrError()
                            .flatMap(subscription -> {
                                // One snapshot is used for every lookup below, so contract,
                                // spread, price and login all come from the same state.
                                DataRepository state = stateSupplier.get();

                                // All three lookups are keyed by the request's contract code. If
                                // any one is missing, the request fails with CONTRACT_NOT_FOUND
                                // before anything is sent.
                                ContractObj contract = state.getPrice().getContracts().get(request.getContract());
                                PriceSpread spread = state.getPrice().getSpreads().get(request.getContract());
                                Price price = state.getPrice().getPrices().get(request.getContract());

                                if (contract == null || price == null || spread == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.CONTRACT_NOT_FOUND, "Contract not found!"));
                                }

                                // Only the first violation is turned into the error, using its
                                // message key as the error code and its message as the text. Later
                                // violations are dropped.
                                ConstraintViolations inputCheck = OrderRequestFactory.amountValidatedSpec(contract, spread).validate(request);
                                if (!inputCheck.isValid()) {
                                    ConstraintViolation error = inputCheck.get(0);
                                    return Single.error(new ApiStatusException(error.messageKey(), error.message()));
                                }

                                // The rounding-mode argument 4 is BigDecimal.ROUND_HALF_UP, and
                                // the scale is the contract's getQuantity. With a quantity of 2, a
                                // price of 1.235 becomes "1.24" and 1.5 becomes "1.50".
                                // toPlainString keeps small values out of exponent form.
                                java.util.function.Function<BigDecimal, String> priceFmt = it -> it.setScale(contract.getQuantity(), 4).toPlainString();

                                // Amounts are always sent with two decimals, rounded half up: 1.5
                                // becomes "1.50" and 2.345 becomes "2.35". The same string is
                                // reused for liqref, so both fields agree.
                                String amount = BigDecimal.valueOf(request.getAmount()).setScale(2, 4).toPlainString();

                                // The message is new and empty, so each putIfAbsent here simply
                                // sets its key. The 4/1 pair must match the filter on the reply
                                // below.
                                MessageObj message = new MessageObj(4, 1);
                                message.putIfAbsent("order", "new");
                                message.putIfAbsent("gc", state.getAccount().getLogin().getGroupCode());
                                message.putIfAbsent("ac", state.getAccount().getLogin().getMyid());
                                message.putIfAbsent("accountID", state.getAccount().getLogin().getMyid());
                                // The side comes from the request, as "B" or "S". The reply's
                                // Buy_Sell is compared against "B" in the same way.
                                message.putIfAbsent("b/s", request.isBuy() ? "B" : "S");
                                message.putIfAbsent("price", priceFmt.apply(BigDecimal.valueOf(request.getPrice())));
                                message.putIfAbsent("contract", request.getContract());
                                message.putIfAbsent("amount", amount);
                                message.putIfAbsent("cs", String.valueOf(contract.getLeverage()));
                                // A market request is sent as otype "0" and anything else as "1".
                                // The edit and cancel endpoints derive otype from the stored
                                // isLimitOrStop in the same 0/1 form.
                                message.putIfAbsent("otype", request.isMarketOrder() ? "0" : "1");
                                message.putIfAbsent("goodtil", String.valueOf(request.getGoodTill()));
                                message.putIfAbsent("gtdate", "");
                                message.putIfAbsent("gttime", "");

                                message.putIfAbsent("profitgood", String.valueOf(request.getProfitGoodTill()));
                                message.putIfAbsent("cutgood", String.valueOf(request.getCutGoodTill()));

                                // Liquidation requests are sent with method "3" and all others
                                // with "-1". The edit endpoint checks for the same 3 when it
                                // rebuilds liqref.
                                message.putIfAbsent("liqmethod", request.isLiquidation() ? "3" : "-1");
                                if (request.isLiquidation()) {
                                    // Produces "positionRef|amount,", for example "1001|1.50,".
                                    // The trailing comma leaves an empty piece, which
                                    // applyOrderFields filters out when it parses liqref back.
                                    message.putIfAbsent("liqref", request.getPositionRef() + "|" + amount + ",");
                                }
                                message.putIfAbsent("comment", "");
                                // ocoref is always set from the request's position reference,
                                // including for non-liquidation orders.
                                message.putIfAbsent("ocoref", request.getPositionRef());
                                message.putIfAbsent("liqrate", "-1");

                                message.putIfAbsent("trail", "-1");
                                // The reference rate is the ask for a buy and the bid for a sell,
                                // taken from the same snapshot and formatted to the contract's
                                // scale.
                                message.putIfAbsent("refrate", priceFmt.apply(BigDecimal.valueOf(request.isBuy() ? price.ask() : price.bid())));


                                // The request id becomes the pid. That pid is the only thing tying
                                // the reply to this request, and it also keeps the reply out of
                                // the unsolicited update streams in the Flowable transform.
                                String tid = requestInfo.getRequestId();
                                message.putIfAbsent("pid", tid);

                                // A missing profit or cut rate is sent as -1 at the contract's
                                // scale. With a quantity of 4 this is "-1.0000".
                                message.putIfAbsent("profitrate", priceFmt.apply(BigDecimal.valueOf(request.hasProfitRate() ? request.getProfitRate() : -1)));
                                message.putIfAbsent("cutrate", priceFmt.apply(BigDecimal.valueOf(request.hasCutRate() ? request.getCutRate() : -1)));

                                // The request is sent before the reply subscription is made on the
                                // next statement.
                                subscription.onNext(message);

                                String pid = requestInfo.getRequestId();
                                // The reply must carry the same 4/1 pair and the same pid. If none
                                // arrives within 30 seconds the Single fails with a
                                // TimeoutException, and any other message passes through unused.
                                return Flowable.fromPublisher(subscription)
                                        .filter(it -> it.getServiceType() == 4 && it.getFunctionType() == 1)
                                        .filter(it -> Objects.equals(it.get("pid"), pid))
                                        .timeout(30, TimeUnit.SECONDS)
                                        .firstOrError();
                            })
                            .flatMap(it -> {
                                // msgcd1 becomes the error code and msg the error text for every
                                // reply that is not a success.
                                String code = it.get("code");
                                String statusMessage = it.get("msg");
                                String errorCode = it.get("msgcd1");

                                // Only code "300" is treated as success. Any other code, including
                                // a missing one, falls through to the ApiStatusException at the
                                // end.
                                if (Objects.equals(code, "300")) {
                                    String xml = it.get("msgxml");

                                    // The XML in msgxml is parsed into a DOM for each reply, and a
                                    // failed parse lands in the catch below.
                                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                    try {
                                        // This Xerces feature makes the parser reject any document
                                        // that contains a DOCTYPE declaration. Parsing such a
                                        // reply throws, and the catch turns that into an error.
                                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(xml));
                                        Document document = documentBuilder.parse(is);


                                        // Reads the text of the first element with the given tag.
                                        // A missing tag makes item(0) null and the call throws, so
                                        // the catch turns any absent field into an error.
                                        Function<String, String> getNode = nodeName -> document.getElementsByTagName(nodeName).item(0).getTextContent();
                                        // A reply that does not describe an "Entry Order" is
                                        // rejected with a bare Exception, even when its code was
                                        // "300".
                                        if (!Objects.equals(getNode.apply("Order_Type"), "Entry Order")) {
                                            return Single.error(new Exception());
                                        }
                                        // Order_Ref is both the returned order number and the key
                                        // that is awaited in working orders. A non-numeric value
                                        // throws before the wait is built.
                                        String ref = getNode.apply("Order_Ref");
                                        int iRef = Integer.parseInt(ref);

                                        // stateSubject is a BehaviorProcessor, so the latest state
                                        // is checked first and then every later one. The wait ends
                                        // on the first state whose working orders contain iRef, or
                                        // fails after 30 seconds. The delaySubscription below
                                        // holds the reply back until then, so a caller that reads
                                        // state after the reply sees the order.
                                        Single<DataStore.Update<DataRepository>> awaitUpdate = stateSubject.filter(it2 -> it2.getState().getTrade().getWorkingOrders().containsKey(iRef))
                                                .timeout(30, TimeUnit.SECONDS)
                                                .firstOrError();

                                        // Prices and amount are parsed as BigDecimal from the XML
                                        // text and then narrowed to double. The side is true only
                                        // for a Buy_Sell of "B".
                                        return Single.just(AddOrderRequestReplyImpl
                                                .builder()
                                                .orderNo(ref)
                                                .contractCode(getNode.apply("Contract"))
                                                .buyOrSell(Objects.equals(getNode.apply("Buy_Sell"), "B"))
                                                .requestPrice(new BigDecimal(getNode.apply("Requested_Price"))
                                                        .doubleValue())

                                                .amount(new BigDecimal(getNode.apply("Amount"))
                                                        .doubleValue())
                                                .ocoRef(getNode.apply("OCO_Ref"))
                                                .takeProfitPrice(new BigDecimal(getNode.apply("Limit_Order_Price"))
                                                        .doubleValue())
                                                .stopLossPrice(new BigDecimal(getNode.apply("Stop_Order_Price"))
                                                        .doubleValue())
                                                .build()
                                        )
                                                .delaySubscription(awaitUpdate);

                                    } catch (Exception e) {
                                        // Parser setup, parse, lookup and number-format failures
                                        // all surface as the Single's error rather than being
                                        // thrown.
                                        return Single.error(e);
                                    }
                                }

                                // The server's own code and message are passed through to the
                                // caller unchanged.
                                return Single.error(new ApiStatusException(errorCode, statusMessage));
                            });
                });

        // Amends an existing working order. The request supplies only the changeable values:
        // price, amount, good-till and rates. Side, contract, order type, liquidation data and OCO
        // reference are copied from the stored OrderRecord.
        this.editOrderEndpoint = new AsyncThunk<>(
                "TradeService/editOrder",
                (request, requestInfo) -> {

                    return events.firstOrError()
                            .flatMap(subscription -> {
                                DataRepository state = stateSupplier.get();

                                int iRef;
                                try {
                                    // A non-numeric order number fails the request with the
                                    // NumberFormatException before any lookup.
                                    iRef = Integer.parseInt(request.getOrderNo());
                                } catch (Exception e) {
                                    return Single.error(e);
                                }

                                // The stored record provides the contract, side, order type,
                                // liquidation method and OCO reference that are sent below.
                                OrderRecord orderRecord = state.getTrade().getWorkingOrders().get(iRef);


                                // The lookups use the stored record's contract code and never the
                                // request, so an amend cannot move an order to another contract.
                                ContractObj contract = state.getPrice().getContracts().get(orderRecord.getContractCode());
                                PriceSpread spread = state.getPrice().getSpreads().get(orderRecord.getContractCode());
                                Price price = state.getPrice().getPrices().get(orderRecord.getContractCode());

                                if (contract == null || price == null || spread == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.CONTRACT_NOT_FOUND, "Contract not found!"));
                                }

                                // Same first-violation rule as add, but the rules come from
                                // OrderRules.buildAmountRules.
                                ConstraintViolations inputCheck = OrderRules.buildAmountRules(contract, spread).validate(request);
                                if (!inputCheck.isValid()) {
                                    ConstraintViolation error = inputCheck.get(0);
                                    return Single.error(new ApiStatusException(error.messageKey(), error.message()));
                                }

                                java.util.function.Function<BigDecimal, String> priceFmt = it -> it.setScale(contract.getQuantity(), 4).toPlainString();

                                String amount = BigDecimal.valueOf(request.getAmount()).setScale(2, 4).toPlainString();

                                MessageObj message = new MessageObj(4, 1);
                                // orderno together with order "amend" identifies which working
                                // order the server changes. The remaining fields follow the same
                                // layout as a new order.
                                message.putIfAbsent("orderno", request.getOrderNo());
                                message.putIfAbsent("order", "amend");
                                message.putIfAbsent("gc", state.getAccount().getLogin().getGroupCode());
                                message.putIfAbsent("ac", state.getAccount().getLogin().getMyid());
                                message.putIfAbsent("accountID", state.getAccount().getLogin().getMyid());
                                // The side is taken from the stored record, so the reference rate
                                // below is the ask for a stored buy and the bid for a stored sell.
                                message.putIfAbsent("b/s", orderRecord.isBuyOrSell() ? "B" : "S");
                                message.putIfAbsent("price", priceFmt.apply(BigDecimal.valueOf(request.getPrice())));
                                message.putIfAbsent("contract", orderRecord.getContractCode());
                                message.putIfAbsent("amount", amount);
                                message.putIfAbsent("cs", String.valueOf(contract.getLeverage()));
                                // otype comes from the stored isLimitOrStop flag, in the same
                                // "0"/"1" encoding that add uses.
                                message.putIfAbsent("otype", orderRecord.isLimitOrStop() ? "0" : "1");
                                message.putIfAbsent("goodtil", String.valueOf(request.getGoodTill()));
                                message.putIfAbsent("gtdate", "");
                                message.putIfAbsent("gttime", "");

                                message.putIfAbsent("profitgood", String.valueOf(request.getProfitGoodTill()));
                                message.putIfAbsent("cutgood", String.valueOf(request.getCutGoodTill()));

                                // The liquidation method is echoed as stored. For method 3 the
                                // liquidation entries are sent back so the amend keeps the same
                                // targets.
                                message.putIfAbsent("liqmethod", Integer.toString(orderRecord.getLiquidationMethod()));
                                if (orderRecord.getLiquidationMethod() == 3) {
                                    // Entries are joined as "orderNo|amount" separated by commas,
                                    // for example "1001|1.5,1002|2.0", which applyOrderFields can
                                    // parse back. The amounts use Java's default number-to-string
                                    // form, not the two-decimal amount string.
                                    message.putIfAbsent(
                                            "liqref",
                                            orderRecord.getLiquidation()
                                                    .stream()
                                                    .map(it -> it.getOrderNo() + "|" + it.getAmount())
                                                    .collect(Collectors.joining(","))
                                    );
                                }
                                message.putIfAbsent("comment", "");
                                // The stored OCO reference is sent as a plain integer string. A
                                // stored -1 is sent as "-1".
                                message.putIfAbsent("ocoref", Integer.toString(orderRecord.getOcoRef()));
                                message.putIfAbsent("liqrate", "-1");

                                message.putIfAbsent("trail", "-1");
                                // Like add, the reference rate uses the ask or the bid depending
                                // on the side.
                                message.putIfAbsent("refrate", priceFmt.apply(BigDecimal.valueOf(orderRecord.isBuyOrSell() ? price.ask() : price.bid())));


                                String tid = requestInfo.getRequestId();
                                message.putIfAbsent("pid", tid);

                                message.putIfAbsent("profitrate", priceFmt.apply(BigDecimal.valueOf(request.hasProfitRate() ? request.getProfitRate() : -1)));
                                message.putIfAbsent("cutrate", priceFmt.apply(BigDecimal.valueOf(request.hasCutRate() ? request.getCutRate() : -1)));

                                subscription.onNext(message);

                                String pid = requestInfo.getRequestId();
                                // Unlike the other endpoints, the reply is matched on pid alone,
                                // with no service or function filter.
                                return Flowable.fromPublisher(subscription)
                                        .filter(it -> Objects.equals(it.get("pid"), pid))
                                        .timeout(30, TimeUnit.SECONDS)
                                        .firstOrError();
                            })
                            .flatMap(it -> {
                                String code = it.get("code");
                                String statusMessage = it.get("msg");
                                String errorCode = it.get("msgcd1");

                                // A successful amend is read from the same XML layout as add,
                                // including the "Entry Order" check and the Order_Ref field.
                                if (Objects.equals(code, "300")) {
                                    String xml = it.get("msgxml");

                                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                    try {
                                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(xml));
                                        Document document = documentBuilder.parse(is);


                                        Function<String, String> getNode = nodeName -> document.getElementsByTagName(nodeName).item(0).getTextContent();
                                        if (!Objects.equals(getNode.apply("Order_Type"), "Entry Order")) {
                                            return Single.error(new Exception());
                                        }
                                        String ref = getNode.apply("Order_Ref");
                                        int iRef = Integer.parseInt(ref);

                                        // Because the BehaviorProcessor replays the latest state
                                        // and an amended order is normally already in working
                                        // orders, this wait usually completes at once. It only
                                        // proves the order is present, not that its fields
                                        // changed.
                                        Single<DataStore.Update<DataRepository>> awaitUpdate = stateSubject.filter(it2 -> it2.getState().getTrade().getWorkingOrders().containsKey(iRef))
                                                .timeout(30, TimeUnit.SECONDS)
                                                .firstOrError();

                                        return Single.just(EditOrderRequestReplyImpl
                                                .builder()
                                                .orderNo(ref)
                                                .contractCode(getNode.apply("Contract"))
                                                .buyOrSell(Objects.equals(getNode.apply("Buy_Sell"), "B"))
                                                .requestPrice(new BigDecimal(getNode.apply("Requested_Price"))
                                                        .doubleValue())

                                                .amount(new BigDecimal(getNode.apply("Amount"))
                                                        .doubleValue())
                                                .ocoRef(getNode.apply("OCO_Ref"))
                                                .takeProfitPrice(new BigDecimal(getNode.apply("Limit_Order_Price"))
                                                        .doubleValue())
                                                .stopLossPrice(new BigDecimal(getNode.apply("Stop_Order_Price"))
                                                        .doubleValue())
                                                .build()
                                        )
                                                .delaySubscription(awaitUpdate);

                                    } catch (Exception e) {
                                        return Single.error(e);
                                    }
                                }

                                return Single.error(new ApiStatusException(errorCode, statusMessage));
                            });

                });

        // Cancels a working order. It checks that the order is known locally, sends a service 2 /
        // function 73 message, and treats reply code "403" as success. Completion then waits for
        // the order to leave working orders.
        this.cancelOrderEndpoint = new AsyncThunk<>(
                "TradeService/cancelOrder",
                (request, requestInfo) -> {
                    return events.firstOrError()
                            .flatMap(subscription -> {
                                DataRepository state = stateSupplier.get();

                                // The login supplies the group code and account id written into
                                // the cancel message.
                                AccountLogin accountLogin = state.getAccount().getLogin();
                                int iRef;
                                OrderRecord orderRecord;
                                // A non-numeric order number fails the request, and the lookup
                                // shares the same try so either failure becomes the Single's
                                // error.
                                try {
                                    iRef = Integer.parseInt(request.getOrderNo());
                                    orderRecord = state.getTrade().getWorkingOrders().get(iRef);
                                } catch (Exception e) {
                                    return Single.error(e);
                                }
                                // An order that is absent from the current working orders is
                                // rejected locally with ORDER_NOT_FOUND and an empty message, and
                                // nothing is sent.
                                if (orderRecord == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.ORDER_NOT_FOUND, ""));
                                }

                                // put is used here rather than putIfAbsent, and since the message
                                // is new the effect is the same.
                                MessageObj message = new MessageObj(2, 73);

                                message.put("type", "1");
                                message.put("reply", "accept");
                                // The caller's comment is passed through as the cancel comment.
                                // The other endpoints always send an empty comment.
                                message.put("comment", request.getComment());
                                // The stored isLimitOrStop flag is sent in the same "0"/"1" form
                                // as on add and amend.
                                message.put("otype", orderRecord.isLimitOrStop() ? "0" : "1");
                                message.put("order", "cancel");
                                message.put("gc", accountLogin.getGroupCode());
                                message.put("ac", accountLogin.getMyid());
                                message.put("orderno", request.getOrderNo());
                                message.put("pid", requestInfo.getRequestId());

                                subscription.onNext(message);

                                String pid = requestInfo.getRequestId();
                                // The request goes out as 2/73, but the reply is accepted on
                                // service type 4 with a matching pid and any function type.
                                return Flowable.fromPublisher(subscription)
                                        .filter(it -> it.getServiceType() == 4)
                                        .filter(it -> Objects.equals(it.get("pid"), pid))
                                        .timeout(30, TimeUnit.SECONDS)
                                        .firstOrError();
                            })
                            .flatMap(it -> {
                                String code = it.get("code");
                                String statusMessage = it.get("msg");
                                String errorCode = it.get("msgcd1");

                                // The order number is parsed again here. It was already proven
                                // numeric before sending, so this parse matches the earlier one.
                                int orderCanceledRef = Integer.parseInt(request.getOrderNo());

                                // On this path success is "403", and "300" counts as a failure.
                                // The wait checks the latest state first, so an order already
                                // removed completes the cancel at once, and one still present
                                // after 30 seconds fails it with a timeout.
                                if (Objects.equals(code, "403")) {
                                    // completes once the order has left the working orders
                                    return Single.just(new EmptyClient()).delaySubscription(
                                            stateSubject.filter(
                                                    it2 -> !it2.getState().getTrade().getWorkingOrders().containsKey(orderCanceledRef))
                                                    .timeout(30, TimeUnit.SECONDS)
                                                    .firstOrError()
                                    );
                                }

                                // Every code other than "403" becomes an ApiStatusException built
                                // from msgcd1 and msg.
                                return Single.error(new ApiStatusException(errorCode, statusMessage));
                            });

                });

        // Opens a market deal, service 5 / function 1, with optional attached limit and stop
        // orders. The message is signed with an MD5 checksum. Success requires code "300" with a
        // "Market Order" XML, and the reply is delayed until the new position and any attached
        // orders appear in state.
        this.addDealEndpoint = new AsyncThunk<>(
                "TradeService/addDeal",
                (request, requestInfo) -> {

                    return events.firstOrError()
                            .flatMap(subscription -> {
                                DataRepository state = stateSupplier.get();

                                // Only contract and spread are required here. No live price is
                                // read, because the deal price comes from the request.
                                ContractObj contract = state.getPrice().getContracts().get(request.getContract());
                                PriceSpread spread = state.getPrice().getSpreads().get(request.getContract());

                                if (contract == null || spread == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.CONTRACT_NOT_FOUND, "Contract not found!"));
                                }

                                // The amount rules come from AddDealValidators, and as elsewhere
                                // only the first violation is reported.
                                ConstraintViolations inputCheck = AddDealValidators.amountRules(contract, spread).validate(request);
                                if (!inputCheck.isValid()) {
                                    ConstraintViolation error = inputCheck.get(0);
                                    return Single.error(new ApiStatusException(error.messageKey(), error.message()));
                                }

                                java.util.function.Function<BigDecimal, String> priceFmt = it -> it.setScale(contract.getQuantity(), 4).toPlainString();

                                String amount = BigDecimal.valueOf(request.getAmount()).setScale(2, 4).toPlainString();

                                // Deals use service 5 / function 1, and the reply filter below
                                // requires the same pair.
                                MessageObj message = new MessageObj(5, 1);
                                message.putIfAbsent("gc", state.getAccount().getLogin().getGroupCode());
                                message.putIfAbsent("ac", state.getAccount().getLogin().getMyid());
                                message.putIfAbsent("accountID", state.getAccount().getLogin().getMyid());
                                message.putIfAbsent("b/s", request.isBuy() ? "B" : "S");
                                message.putIfAbsent("price", priceFmt.apply(BigDecimal.valueOf(request.getPrice())));
                                message.putIfAbsent("contract", request.getContract());
                                message.putIfAbsent("amount", amount);
                                // reqamount carries the same two-decimal string as amount.
                                message.putIfAbsent("reqamount", amount);
                                message.putIfAbsent("cs", String.valueOf(contract.getLeverage()));

                                // A new deal is never a liquidation, so liqmethod is always "-1"
                                // here.
                                message.putIfAbsent("liqmethod", "-1");
                                message.putIfAbsent("comment", "");
                                message.putIfAbsent("autogen", "");


                                String tid = requestInfo.getRequestId();
                                message.putIfAbsent("pid", tid);

                                // The request's market range is sent as a plain string via
                                // String.valueOf.
                                message.putIfAbsent("mktrange", String.valueOf(request.getMarketRange()));

                                // An attached limit sends its price at contract scale together
                                // with its good-till. Without one, lprice is "-1" and lgoodtil is
                                // left out.
                                if (request.hasLimit()) {
                                    message.putIfAbsent("lprice", priceFmt.apply(BigDecimal.valueOf(request.getLimitPrice())));
                                    message.putIfAbsent("lgoodtil", String.valueOf(request.getLimitGoodTill()));
                                } else {
                                    message.putIfAbsent("lprice", "-1");
                                }

                                // Same rule for the stop: sprice and sgoodtil when present,
                                // otherwise only sprice "-1".
                                if (request.hasStop()) {
                                    message.putIfAbsent("sprice", priceFmt.apply(BigDecimal.valueOf(request.getStopPrice())));
                                    message.putIfAbsent("sgoodtil", String.valueOf(request.getStopGoodTill()));
                                } else {
                                    message.putIfAbsent("sprice", "-1");
                                }
                                message.putIfAbsent("bUnrestrictedMarket", "false");
                                // The request's tag is included in the checksummed content.
                                message.putIfAbsent("tag", request.getTag());
                                // The client time is the server time string from the last
                                // heartbeat in the snapshot, not the local clock.
                                message.putIfAbsent("ctime", state.getHeartBeat().getServerDateTimeStr());


                                // checksum over the serialized message, the pool id and the credentials
                                message.putIfAbsent("sum", DataFormats.md5Hex(MessageSigner.serialize(message) + poolID + credentials.get().toString(StandardCharsets.UTF_8)));

                                // Every field is added before the checksum is computed, and "sum"
                                // itself is added last. A field added after that line would be
                                // sent but not covered by the checksum.
                                subscription.onNext(message);

                                String pid = requestInfo.getRequestId();
                                // Replies must be 5/1 and carry this request's pid. Anything else,
                                // including unsolicited 5/1 messages, is skipped until the
                                // 30-second timeout.
                                return Flowable.fromPublisher(subscription)
                                        .filter(it -> it.getServiceType() == 5 && it.getFunctionType() == 1)
                                        .filter(it -> Objects.equals(it.get("pid"), pid))
                                        .timeout(30, TimeUnit.SECONDS)
                                        .firstOrError();

                            })
                            .flatMap(it -> {
                                String code = it.get("code");
                                String statusMessage = it.get("msg");
                                // lref and sref are read from the top-level reply fields, not from
                                // the XML. They hold the references of any attached limit and stop
                                // orders.
                                String lref = it.get("lref");
                                String sref = it.get("sref");
                                String errorCode = it.get("msgcd1");

                                if (Objects.equals(code, "300")) {
                                    String xml = it.get("msgxml");

                                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                    try {
                                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(xml));
                                        Document document = documentBuilder.parse(is);

                                        Function<String, String> getNode = nodeName -> document.getElementsByTagName(nodeName).item(0).getTextContent();
                                        // Only a "Market Order" confirmation counts, and any other
                                        // Order_Type fails with a bare Exception.
                                        if (!Objects.equals(getNode.apply("Order_Type"), "Market Order")) {
                                            return Single.error(new Exception());
                                        }
                                        // For a deal, the key that is awaited is Open_Ref, the new
                                        // position's reference, rather than Order_Ref.
                                        String ref = getNode.apply("Open_Ref");
                                        int iRef = Integer.parseInt(ref);

                                        // An attached order exists only when its ref is present
                                        // and not "-1". For lref "-1" the parse still runs and
                                        // gives -1, which is never checked because lmtExists is
                                        // false. A non-numeric ref throws and becomes the error.
                                        boolean lmtExists = lref != null && !Objects.equals(lref, "-1");
                                        int iRefLmt = lref != null ? Integer.parseInt(lref) : 0;
                                        boolean stpExists = sref != null && !Objects.equals(sref, "-1");
                                        int iRefStp = sref != null ? Integer.parseInt(sref) : 0;

                                        // The state must contain the new open position and also
                                        // every attached order that the reply announced. With lref
                                        // "-1" and sref "2002", the wait needs the position and
                                        // working order 2002.
                                        Single<DataStore.Update<DataRepository>> awaitUpdate = stateSubject.filter(it2 -> {
                                                    TradeRepository trade = it2.getState().getTrade();
                                                    if (!trade.getOpenPositions().containsKey(iRef)) {
                                                        return false;
                                                    }
                                                    if (lmtExists && !trade.getWorkingOrders().containsKey(iRefLmt)) {
                                                        return false;
                                                    }
                                                    if (stpExists && !trade.getWorkingOrders().containsKey(iRefStp)) {
                                                        return false;
                                                    }
                                                    return true;
                                                })
                                                .timeout(30, TimeUnit.SECONDS)
                                                .firstOrError();

                                        // requestPrice echoes the caller's price, while
                                        // executedPrice, amount and the limit and stop prices come
                                        // from the XML. The presence flags come from lref and sref
                                        // rather than the XML.
                                        return Single.just(AddDealRequestReplyImpl
                                                .builder()
                                                .orderNo(ref)
                                                .contractCode(getNode.apply("Contract"))
                                                .buyOrSell(Objects.equals(getNode.apply("Buy_Sell"), "B"))
                                                .requestPrice(request.getPrice())
                                                .executedPrice(new BigDecimal(getNode.apply("Execution_Price"))
                                                        .doubleValue())
                                                .amount(new BigDecimal(getNode.apply("Amount"))
                                                        .doubleValue())
                                                .limitOrderPresent(lmtExists)
                                                .takeProfitPrice(new BigDecimal(getNode.apply("Limit_Order_Price"))
                                                        .doubleValue())
                                                .stopOrderPresent(stpExists)
                                                .stopLossPrice(new BigDecimal(getNode.apply("Stop_Order_Price"))
                                                        .doubleValue())
                                                .build()
                                        )
                                                .delaySubscription(awaitUpdate);
                                    } catch (Exception e) {
                                        return Single.error(e);
                                    }
                                }


                                // Any code other than "300" is reported with the server's error
                                // code and message.
                                return Single.error(new ApiStatusException(errorCode, statusMessage));
                            });


                });

        // Attaches or replaces the take-profit and stop-loss pair on an open position. It sends a
        // new order on the opposite side, liquidating the position's full volume with the liqoco
        // flag set. On success it waits only for the announced limit and stop orders to appear.
        this.editDealOcoPairEndpoint = new AsyncThunk<>(
                "TradeService/editDealOCOPair",
                (request, requestInfo) -> {

                    return events.firstOrError()
                            .flatMap(subscription -> {
                                DataRepository state = stateSupplier.get();

                                OpenPositionRecord openPosition;
                                try {
                                    // A non-numeric order number is logged and treated as not
                                    // found, so the caller gets ORDER_NOT_FOUND rather than a
                                    // parse error.
                                    openPosition = state.getTrade().getOpenPositions().get(Integer.parseInt(request.getOrderNo()));
                                } catch (Exception e) {
                                    openPosition = null;

                                    log.error("cannot parse int", e);
                                }

                                if (openPosition == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.ORDER_NOT_FOUND, "order not found!"));
                                }

                                // The position's symbol is the key for both the contract and the
                                // price.
                                ContractObj contract = state.getPrice().getContracts().get(openPosition.getSymbol());

                                if (contract == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.CONTRACT_NOT_FOUND, "Contract not found!"));
                                }

                                // The price is read without a null check. The ask for a buy
                                // position or the bid for a sell position is sent as the order
                                // price.
                                Price price = state.getPrice().getPrices().get(openPosition.getSymbol());

                                java.util.function.Function<BigDecimal, String> priceFmt = it -> it.setScale(contract.getQuantity(), 4).toPlainString();

                                // The amount is always the position's full volume at two decimals,
                                // so the pair covers the whole position.
                                String amount = BigDecimal.valueOf(openPosition.getVolume()).setScale(2, 4).toPlainString();


                                // The pid is written first with put. The other fields use
                                // putIfAbsent on the fresh message, which simply sets them.
                                MessageObj message = new MessageObj(4, 1);

                                message.put("pid", requestInfo.getRequestId());
                                message.putIfAbsent("gc", state.getAccount().getLogin().getGroupCode());
                                message.putIfAbsent("ac", state.getAccount().getLogin().getMyid());
                                message.putIfAbsent("contract", contract.getSymbol());
                                message.putIfAbsent("order", "new");
                                // The order side is the opposite of the position: a buy position
                                // is closed by "S".
                                message.putIfAbsent("b/s", openPosition.isBuy() ? "S" : "B");
                                message.putIfAbsent("price", priceFmt.apply(BigDecimal.valueOf(openPosition.isBuy() ? price.ask() : price.bid())));
                                message.putIfAbsent("amount", amount);
                                // The good-till flags are "1" when the leg is requested and "-1"
                                // otherwise. The prices below are sent in either case.
                                message.putIfAbsent("lgoodtil", request.hasLimit() ? "1": "-1");
                                message.putIfAbsent("sgoodtil", request.hasStop() ? "1": "-1");
                                message.putIfAbsent("trail", "-1");
                                // Method "3" with liqref "key|amount" targets this position. The
                                // key is getDigits, the same value the positionUpdate case uses as
                                // the open-position map key.
                                message.putIfAbsent("liqmethod", "3");
                                message.putIfAbsent("liqref", openPosition.getDigits() + "|" + amount);
                                message.putIfAbsent("openamount", amount);
                                // openprice is formatted from the position's getCommission value
                                // at contract scale. openb/s carries the position's own side.
                                message.putIfAbsent("openprice", priceFmt.apply(BigDecimal.valueOf(openPosition.getCommission())));
                                message.putIfAbsent("openb/s", openPosition.isBuy() ? "B" : "S");

                                // A leg that is not requested is sent with price zero at contract
                                // scale, for example "0.0000" for a quantity of 4.
                                message.putIfAbsent("pricel", priceFmt.apply(request.hasLimit() ? BigDecimal.valueOf(request.getLimitPrice()) : BigDecimal.ZERO));
                                message.putIfAbsent("prices", priceFmt.apply(request.hasStop() ? BigDecimal.valueOf(request.getStopPrice()) : BigDecimal.ZERO));
                                message.putIfAbsent("liqoco", "1");

                                subscription.onNext(message);

                                String pid = requestInfo.getRequestId();
                                return Flowable.fromPublisher(subscription)
                                        .filter(it -> it.getServiceType() == 4 && it.getFunctionType() == 1)
                                        .filter(it -> Objects.equals(it.get("pid"), pid))
                                        .timeout(30, TimeUnit.SECONDS)
                                        .firstOrError();

                            })
                            .flatMap(it -> {
                                String code = it.get("code");
                                String statusMessage = it.get("msg");
                                String errorCode = it.get("msgcd1");

                                // On success no XML is parsed. The outcome is read only from the
                                // lref and sref fields.
                                if (Objects.equals(code, "300")) {
                                    try {
                                        String lref = it.get("lref");
                                        // The rule is the same as for a deal: a ref exists only if
                                        // present and not "-1". For example, lref "3001" with sref
                                        // "-1" waits only for working order 3001.
                                        int iRefLmt = lref != null ? Integer.parseInt(lref) : 0;
                                        boolean lmtExists = lref != null && !Objects.equals(lref, "-1");

                                        String sref = it.get("sref");
                                        int iRefStp = sref != null ? Integer.parseInt(sref) : 0;
                                        boolean stpExists = sref != null && !Objects.equals(sref, "-1");

                                        Single<?> awaitUpdates;
                                        // When at least one leg exists, the result waits until
                                        // every announced leg is a working order, for up to 30
                                        // seconds.
                                        if (lmtExists || stpExists) {
                                            awaitUpdates = stateSubject.filter(it2 -> {
                                                        if (lmtExists && !it2.getState().getTrade().getWorkingOrders().containsKey(iRefLmt)) {
                                                            return false;
                                                        }
                                                        if (stpExists && !it2.getState().getTrade().getWorkingOrders().containsKey(iRefStp)) {
                                                            return false;
                                                        }
                                                        return true;
                                                    })
                                                    .timeout(30, TimeUnit.SECONDS)
                                                    .firstOrError();
                                        } else {
                                            // With no legs announced, there is nothing to wait
                                            // for, and the already-complete Single releases the
                                            // result at once.
                                            awaitUpdates = Single.just(new Object());

                                        }

                                        // The raw lref and sref strings are returned as they
                                        // arrived, including "-1" or null, next to the presence
                                        // flags.
                                        return Single.just(EditDealOCOPairRequestReplyImpl
                                                .builder()
                                                .limitOrderPresent(lmtExists)
                                                .limitOrderRef(lref)
                                                .stopOrderPresent(stpExists)
                                                .stopOrderRef(sref)
                                                .build())
                                                .delaySubscription(awaitUpdates);
                                    } catch (Exception e) {
                                        return Single.error(e);
                                    }
                                } else {
                                    // A code other than "300" yields the server's error code and
                                    // message.
                                    return Single.error(new ApiStatusException(errorCode, statusMessage));
                                }
                            });
                });

        // Closes an open position, fully or partly, at market. It sends a signed service 5 /
        // function 1 message on the opposite side. Success requires code "300" and a "Market
        // Liquidation" XML, and unlike the other endpoints the reply is not delayed for any state
        // change.
        this.liquidateEndpoint = new AsyncThunk<>(
                "TradeService/liquidate",
                (request, requestInfo) -> {

                    return events.firstOrError()
                            .flatMap(subscription -> {
                                DataRepository state = stateSupplier.get();

                                OpenPositionRecord openPosition;
                                try {
                                    // As in the OCO endpoint, a bad order number is logged and
                                    // reported as ORDER_NOT_FOUND.
                                    openPosition = state.getTrade().getOpenPositions().get(Integer.parseInt(request.getOrderNo()));
                                } catch (Exception e) {
                                    openPosition = null;

                                    log.error("cannot parse int", e);
                                }

                                if (openPosition == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.ORDER_NOT_FOUND, "order not found!"));
                                }

                                // The contract is needed only for its price scale. A missing
                                // contract fails with CONTRACT_NOT_FOUND before sending.
                                ContractObj contract = state.getPrice().getContracts().get(openPosition.getSymbol());

                                if (contract == null) {
                                    return Single.error(new ApiStatusException(OrderErrorCode.CONTRACT_NOT_FOUND, "Contract not found!"));
                                }


                                java.util.function.Function<BigDecimal, String> priceFmt = it -> it.setScale(contract.getQuantity(), 4).toPlainString();

                                // The liquidation price comes from the request, formatted at the
                                // contract's scale.
                                String price = priceFmt.apply(BigDecimal.valueOf(request.getPrice()));

                                // The requested amount may be less than the position volume, and
                                // it is sent at two decimals.
                                String amount = BigDecimal.valueOf(request.getAmount()).setScale(2, 4).toPlainString();


                                // All fields use put on a fresh message. The pid is first, and the
                                // checksum is computed only after every field below is in place.
                                MessageObj message = new MessageObj(5, 1);
                                message.put("pid", requestInfo.getRequestId());
                                // Both acceptpips and mktrange carry the same market range value.
                                message.put("acceptpips", String.valueOf(request.getMarketRange()));
                                message.put("mktrange", String.valueOf(request.getMarketRange()));

                                // The side is the opposite of the position's, as in the OCO
                                // endpoint.
                                message.put("b/s", openPosition.isBuy() ? "S" : "B");

                                // liqref joins the order number and the raw request amount in
                                // Java's default double form. For example, 1001 and 1.5 give
                                // "1001|1.5".
                                message.put("liqref", request.getOrderNo() + "|" + request.getAmount());
                                message.put("liqmethod", "3");
                                message.put("price", price);
                                message.put("contract", openPosition.getSymbol());
                                message.put("amount", amount);
                                message.put("reqamount", amount);
                                message.put("tag", request.getTag());

                                // The client time is the heartbeat's server time string, the same
                                // as for a new deal.
                                message.put("ctime", state.getHeartBeat().getServerDateTimeStr());

                                message.put("ac", state.getAccount().getLogin().getMyid());

                                // checksum over the serialized message, the pool id and the credentials
                                String md5 = DataFormats.md5Hex(MessageSigner.serialize(message) + poolID + credentials.get().toString(StandardCharsets.UTF_8));
                                // The checksum covers every field above, and "sum" is added last
                                // so it is not part of its own input.
                                message.putIfAbsent("sum", md5);

                                subscription.onNext(message);

                                String pid = requestInfo.getRequestId();
                                // As with deals, the reply must be 5/1 with the matching pid and
                                // must arrive within 30 seconds.
                                return Flowable.fromPublisher(subscription)
                                        .filter(it -> it.getServiceType() == 5 && it.getFunctionType() == 1)
                                        .filter(it -> Objects.equals(it.get("pid"), pid))
                                        .timeout(30, TimeUnit.SECONDS)
                                        .firstOrError();

                            })
                            .flatMap(it -> {
                                String code = it.get("code");
                                String statusMessage = it.get("msg");
                                String errorCode = it.get("msgcd1");

                                if (Objects.equals(code, "300")) {
                                    String xml = it.get("msgxml");

                                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                    try {
                                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(xml));
                                        Document document = documentBuilder.parse(is);


                                        Function<String, String> getNode = nodeName -> document.getElementsByTagName(nodeName).item(0).getTextContent();

                                        // The check is on Liquidation_Type and not Order_Type.
                                        // Only "Market Liquidation" is accepted.
                                        if (!Objects.equals(getNode.apply("Liquidation_Type"), "Market Liquidation")) {
                                            return Single.error(new Exception());
                                        }
                                        // The result is returned directly without waiting for a
                                        // state update. ocoRef is filled from the XML's Open_Ref,
                                        // and requestPrice echoes the caller's price.
                                        return Single.just(LiquidateReply
                                                .builder()
                                                .setLiqRef(getNode.apply("Liq_Ref"))
                                                .setContractCode(getNode.apply("Contract"))
                                                .setBuyOrSell(Objects.equals(getNode.apply("Buy_Sell"), "B"))
                                                .setRequestPrice(request.getPrice())
                                                .setExecutedPrice(new BigDecimal(getNode.apply("Execution_Price"))
                                                        .doubleValue())
                                                .setAmount(new BigDecimal(getNode.apply("Amount"))
                                                        .doubleValue())
                                                .setOcoRef(getNode.apply("Open_Ref"))
                                                .build()
                                        );
                                    } catch (Exception e) {
                                        return Single.error(e);
                                    }

                                } else {
                                    // Non-success codes are passed through as ApiStatusException.
                                    return Single.error(new ApiStatusException(errorCode, statusMessage));
                                }
                            });

                });

    }

    public AsyncThunk<Order, EditOrderRequestReplyImpl, ?> getEditOrderEndpoint() {
        return editOrderEndpoint;
    }

    public AsyncThunk<Account, LiquidateReply, ?> getLiquidateEndpoint() {
        return liquidateEndpoint;
    }

    /**
     * Collects ono1 to onoN, with N from noitem, and wraps them with the whole message into a
     * WorkingOrderUpdateAction. The per-item details are read later, in the workingOrderUpdate
     * case of transform.
     */
    private WorkingOrderUpdateAction parseOrderRefs(MessageObj messageObj) {
        List<String> refs = new ArrayList<>();

        // A missing or non-numeric noitem counts as zero items, so the list is empty.
        int itemCount = DataFormats.parseIntOrDefault(messageObj.get("noitem"), 0);

        // Items are numbered from 1, so with noitem "3" the fields read are ono1, ono2 and ono3.
        for (int i = 1; i <= itemCount; i++) {
            String ref = messageObj.get("ono" + i);

            // Missing refs are skipped, so the list can be shorter than noitem.
            if (ref != null) {
                refs.add(ref);
            }
        }
        // The payload keeps the original message because transform reads each item's fields from
        // it, not from the ref list.
        WorkingOrderUpdateAction.Payload workingOrderUpdatePayload = WorkingOrderUpdateAction.Payload
                .builder()
                .setMessageObj(messageObj)
                .setOrderNos(ImmutableList.copyOf(refs))
                .build();
        return WorkingOrderUpdateAction
                .builder()
                .setPayload(workingOrderUpdatePayload)
                .build();
    }

    public AsyncThunk<Trade, EditDealOCOPairRequestReplyImpl, ?> getEditDealOcoPairEndpoint() {
        return editDealOcoPairEndpoint;
    }

    /**
     * Builds on applyOrderFields, then adds execution time, creation date, executed amount and
     * executed price from the same item number.
     */
    public static OrderRecord applyExecutedDetails(MessageObj messageObj, OrderRecord orderRecord, int ord) {
        OrderRecord.OrderRecordBuilder newOrderRecord = applyOrderFields(messageObj, orderRecord, ord).toBuilder();

        // All keys end in the item number. For item 2 they are "executed2", "created2",
        // "examount2" and "exprice2".
        String execRef = "executed" + ord;
        String createRef = "created" + ord;
        String executedAmountRef = "examount" + ord;
        String executedPriceRef = "exprice" + ord;

        // One execution timestamp string feeds three fields: the ISO date, the time of day and a
        // parsed LocalDateTime.
        String eds = messageObj.get(execRef);
        newOrderRecord.setExecutedDate(DataFormats.toIsoDate(eds));
        newOrderRecord.setExecutedTimeStr(DataFormats.toTimeOfDay(eds));
        newOrderRecord.setExecutedTime(DataFormats.parseLocalDateTime(eds));

        String acd = messageObj.get(createRef);
        newOrderRecord.setCreateDate(DataFormats.toIsoDate(acd));

        // A missing or unparseable executed amount or price becomes 0.
        String edam = messageObj.get(executedAmountRef);
        newOrderRecord.setExecutedAmount(DataFormats.parseDoubleOrDefault(edam, 0d));

        String edp = messageObj.get(executedPriceRef);
        newOrderRecord.setExecutedPrice(DataFormats.parseDoubleOrDefault(edp, 0d));
        return newOrderRecord.build();
    }

    /**
     * Copies one item's order fields from a multi-item message onto a copy of an existing record.
     * Each key is the field name plus the item number, and fields not set here keep the record's
     * earlier values. All three order cases of transform and the two wrappers above go through
     * this method.
     */
    public static OrderRecord applyOrderFields(MessageObj messageObj, OrderRecord orderRecord, int ord) {
        OrderRecord.OrderRecordBuilder newOrderRecord = orderRecord.toBuilder();

        // For ord 3 the keys read are "mkt3", "b/s3", "ac3", "price3" and so on.
        String mktRef = "mkt" + ord;
        String buySellRef = "b/s" + ord;
        String acRef = "ac" + ord;
        String thisAmendedRef = "amended" + ord;
        String priceRef = "price" + ord;
        String amountRef = "amount" + ord;
        String slRef = "s/l" + ord;
        String gtRef = "gt" + ord;
        String gttimeRef = "gttime" + ord;
        String dealerRef = "dealer" + ord;
        String liqmethodRef = "liqmethod" + ord;
        String liqrateRef = "liqrate" + ord;
        String liqrefRef = "liqref" + ord;
        String ocoRefRef = "ocoref" + ord;
        String trailRef = "trail" + ord;
        String profitrateRef = "profitrate" + ord;
        String cutrateRef = "cutrate" + ord;
        String createdRef = "created" + ord;

        String mkt = messageObj.get(mktRef);
        String buySell = messageObj.get(buySellRef);
        // The account is trimmed. A missing ac field makes this throw, which aborts the whole item
        // in the caller's per-item try.
        String ac = messageObj.get(acRef).trim();
        String amended = messageObj.get(thisAmendedRef);
        String price = messageObj.get(priceRef);
        String amount = messageObj.get(amountRef);
        String s_l = messageObj.get(slRef);
        String gd = messageObj.get(gtRef);
        String gt = messageObj.get(gttimeRef);
        String dealer = messageObj.get(dealerRef);
        String liqmethod = messageObj.get(liqmethodRef);
        String liqrate = messageObj.get(liqrateRef);
        String liqref = messageObj.get(liqrefRef);
        String ocoref = messageObj.get(ocoRefRef);
        String trail = messageObj.get(trailRef);
        String profitrate = messageObj.get(profitrateRef);
        String cutrate = messageObj.get(cutrateRef);
        String created = messageObj.get(createdRef);

        newOrderRecord.setAccount(ac);

        // Any side other than "B", including a missing one, is stored as a sell.
        newOrderRecord.setBuyOrSell(Objects.equals(buySell, "B"));
        // The trade date is taken from the amended timestamp, not the creation time.
        newOrderRecord.setTradeDate(DataFormats.toIsoDate(amended));
        newOrderRecord.setContractCode(mkt);
        newOrderRecord.setRequestPrice(DataFormats.parseDoubleOrDefault(price, 0d));
        newOrderRecord.setAmount(DataFormats.parseDoubleOrDefault(amount, 0d));
        // limitOrStop is true only when s/l parses to 0. A missing or non-numeric value gives -1,
        // which is stored as false.
        newOrderRecord.setLimitOrStop(DataFormats.parseIntOrDefault(s_l, -1) == 0);
        // A missing good-till is stored as -1, and the good-till date comes from the gttime field.
        newOrderRecord.setGoodTill(DataFormats.parseIntOrDefault(gd, -1));
        newOrderRecord.setGoodTillDateStr(DataFormats.toIsoDate(gt));
        newOrderRecord.setDealer(dealer);

        // A missing liquidation method becomes -1 and a missing rate becomes 0. The raw liqref
        // string is stored as well.
        newOrderRecord.setLiquidationMethod(DataFormats.parseIntOrDefault(liqmethod, -1));
        newOrderRecord.setLiqRate(DataFormats.parseDoubleOrDefault(liqrate, 0d));
        newOrderRecord.setLiquidationRef(liqref);

        // liqref "1001|2.5,1002|1.0," becomes two entries, (1001, 2.5) and (1002, 1.0). Empty
        // pieces, such as the one after a trailing comma, are dropped.
        try {
            newOrderRecord.setLiquidation(
                    Arrays.stream(liqref.split(Pattern.quote(",")))
                            .filter(it -> !Objects.equals(it, ""))
                            .map(it -> {
                                String[] split = it.split(Pattern.quote("|"));
                                return OrderLiquidationEntry
                                        .builder()
                                        .setOrderNo(Integer.parseInt(split[0]))
                                        .setAmount(Double.parseDouble(split[1]))
                                        .build();
                            }).collect(Collectors.toList())
            );
        } catch (Exception e) {
            // If any piece fails to parse, the error is logged and the liquidation list keeps the
            // value it had on the incoming record.
            log.error("cannot parse liquidation ref {}", liqref, e);
        }

        // The OCO reference and trailing stop size both default to -1 when missing.
        newOrderRecord.setOcoRef(DataFormats.parseIntOrDefault(ocoref, -1));
        newOrderRecord.setTrailingStopSize(DataFormats.parseIntOrDefault(trail, -1));

        // The target position is the text before the first "|". For "1001|2.5,1002|1.0" that is
        // "1001", and a liqref without "|" gives null.
        newOrderRecord.setTargetPosition(
                liqref.contains("|") ? liqref.split("\\|")[0] : null);

        newOrderRecord.setTakeProfitPrice(DataFormats.parseDoubleOrDefault(profitrate, 0d));
        newOrderRecord.setStopLossPrice(DataFormats.parseDoubleOrDefault(cutrate, 0d));

        // The view reference is only overwritten when the message carries one, so an earlier value
        // survives.
        if (messageObj.get("vref" + ord) != null) {
            newOrderRecord.setViewRef(messageObj.get("vref" + ord));
        }

        // The creation timestamp is parsed into createdTime. The date-only createDate is set
        // separately by the executed and cancelled wrappers.
        String acd = created;
        newOrderRecord.setCreatedTime(DataFormats.parseLocalDateTime(acd));

        return newOrderRecord.build();
    }

    /**
     * Same ref collection as parseOrderRefs, but the result is a CancelledOrderUpdate. The login
     * path uses it for 8/4 messages, and so does the unsolicited stream.
     */
    private CancelledOrderUpdate parseDealRefs(MessageObj messageObj) {
        List<String> refs = new ArrayList<>();

        int itemCount = DataFormats.parseIntOrDefault(messageObj.get("noitem"), 0);

        for (int i = 1; i <= itemCount; i++) {
            String ref = messageObj.get("ono" + i);

            if (ref != null) {
                refs.add(ref);
            }
        }
        CancelledOrderUpdate.CancelledOrderPayload cancelledOrderPayload = CancelledOrderUpdate.CancelledOrderPayload.newBuilder()
                .setMessageObj(messageObj)
                .setRefs(ImmutableList.copyOf(refs))
                .build();
        return CancelledOrderUpdate.newBuilder()
                .setPayload(cancelledOrderPayload)
                .build();

    }

    public AsyncThunk<CommentedItem, AddOrderRequestReplyImpl, ?> getAddOrderEndpoint() {
        return addOrderEndpoint;
    }

    /**
     * Same ref collection again, producing an ExecutedOrderUpdate, which is used for 8/3 messages.
     */
    private ExecutedOrderUpdate parsePositionRefs(MessageObj messageObj) {

        List<String> refs = new ArrayList<>();

        int itemCount = DataFormats.parseIntOrDefault(messageObj.get("noitem"), 0);

        for (int i = 1; i <= itemCount; i++) {
            String ref = messageObj.get("ono" + i);

            if (ref != null) {
                refs.add(ref);
            }
        }

        ExecutedOrderUpdate.ExecutedOrderPayload executedOrderPayload = ExecutedOrderUpdate.ExecutedOrderPayload.newBuilder()
                .setMessageObj(messageObj)
                .setRefs(ImmutableList.copyOf(refs))
                .build();

        return ExecutedOrderUpdate.newBuilder()
                .setPayload(executedOrderPayload)
                .build();
    }

    public AsyncThunk<NotedItem, EmptyClient, ?> getCancelOrderEndpoint() {
        return cancelOrderEndpoint;
    }

    /**
     * Fills an open-position record from one item of a position message. Money fields are
     * converted with the login's rate: divided by it in mode "D" and multiplied by it in any other
     * mode. rate and mode1 come from the AccountLogin in buildOrdersUpdate.
     */
    public static OpenPositionRecord fillDealFields(MessageObj messageObj, OpenPositionRecord open, int ord, double rate, String mode1) {
        OpenPositionRecord.OpenPositionRecordBuilder openPositionRecord = open.toBuilder();


        String buySellRef = "b/s" + ord;
        String indicativeContractRef = "ic" + ord;
        String acRef = "ac" + ord;
        String execDateRef = "ed" + ord;
        String decimalPlacesRef = "dp" + ord;
        String openPriceRef = "ep" + ord;
        String interestRef = "ir" + ord;
        String amountRef = "qty" + ord;
        String execDate = "vd" + ord;
        String commRef = "com" + ord;
        String interestYrRef = "in" + ord;
        String futureInterestRef = "fin" + ord;
        String newMarginRef = "nm" + ord;
        String heldMarginRef = "hm" + ord;
        String liveMarginRef = "lm" + ord;
        String syncRef = "sync" + ord;

        String bs = messageObj.get(buySellRef);
        String indicativeContract = messageObj.get(indicativeContractRef);
        // The account field is trimmed. A missing ac makes this throw, and buildOrdersUpdate then
        // logs the item and skips it.
        String ac2 = messageObj.get(acRef).trim();
        String sync = messageObj.get(syncRef);

        openPositionRecord.setTradeDate(DataFormats.toIsoDate(messageObj.get(execDateRef)));
        openPositionRecord.setContractCode(indicativeContract);
        // Decimal places default to 4 when the dp field is missing or not numeric.
        openPositionRecord.setDp(DataFormats.parseIntOrDefault(messageObj.get(decimalPlacesRef), 4));
        openPositionRecord.setExecPrice(DataFormats.parseDoubleOrDefault(messageObj.get(openPriceRef), 0d));
        // The open price is kept both as a parsed double, defaulting to 0, and as the original
        // string.
        openPositionRecord.setStrDealRate(messageObj.get(openPriceRef));
        openPositionRecord.setInitialRatio(DataFormats.parseDoubleOrDefault(messageObj.get(interestRef), 0d));
        // The quantity goes through roundParsed with the arguments (2, 2), the same call used for
        // every money field below.
        openPositionRecord.setAmount(DataFormats.roundParsed(messageObj.get(amountRef), 2, 2));
        openPositionRecord.setValueDate(messageObj.get(execDate));
        // mode "D" divides by the rate, any other mode multiplies
        if (mode1.equals("D")) {
            openPositionRecord.setCommission(DataFormats.roundParsed(messageObj.get(commRef), 2, 2) / rate);
        } else {
            openPositionRecord.setCommission(DataFormats.roundParsed(messageObj.get(commRef), 2, 2) * rate);
        }
        // Interest follows the same rule as commission. With rate 2, a value of 10 becomes 5 in
        // mode "D" and 20 in any other mode. A null mode1 makes equals throw.
        if (mode1.equals("D")) {
            openPositionRecord.setInterest(DataFormats.roundParsed(messageObj.get(interestYrRef), 2, 2) / rate);
        } else {
            openPositionRecord.setInterest(DataFormats.roundParsed(messageObj.get(interestYrRef), 2, 2) * rate);
        }
        // Floating interest is only set when a fin field is present, so otherwise the record keeps
        // its previous value.
        if (messageObj.get("fin" + ord) != null) {
            if (mode1.equals("D")) {
                openPositionRecord.setFloatInterest(DataFormats.roundParsed(messageObj.get(futureInterestRef), 2, 2) / rate);
            } else {
                openPositionRecord.setFloatInterest(DataFormats.roundParsed(messageObj.get(futureInterestRef), 2, 2) * rate);
            }
        }

        // New, hedge and latest margins each apply the same divide-or-multiply rule to their own
        // field.
        if (mode1.equals("D")) {
            openPositionRecord.setNewPosMargin(DataFormats.roundParsed(messageObj.get(newMarginRef), 2, 2) / rate);
        } else {
            openPositionRecord.setNewPosMargin(DataFormats.roundParsed(messageObj.get(newMarginRef), 2, 2) * rate);
        }

        if (mode1.equals("D")) {
            openPositionRecord.setHedgePosMargin(DataFormats.roundParsed(messageObj.get(heldMarginRef), 2, 2) / rate);
        } else {
            openPositionRecord.setHedgePosMargin(DataFormats.roundParsed(messageObj.get(heldMarginRef), 2, 2) * rate);
        }

        if (mode1.equals("D")) {
            openPositionRecord.setLatestMargin(DataFormats.roundParsed(messageObj.get(liveMarginRef), 2, 2) / rate);
        } else {
            openPositionRecord.setLatestMargin(DataFormats.roundParsed(messageObj.get(liveMarginRef), 2, 2) * rate);
        }

        // Both the raw side string and a buy flag are stored. A missing b/s makes equals throw and
        // aborts the item.
        openPositionRecord.setStrBuySell(bs);
        openPositionRecord.setBuyOrSell(bs.equals("B"));

        // The account is only filled in when the incoming record has none, so an existing account
        // is never replaced.
        if (open.account == null) {
            openPositionRecord.setAccount(ac2);
        }

        // The sync number is replaced when the message has none, or when the stored value sorts
        // lower as a String. For example, "0005" is replaced by "0006".
        if (sync == null || open.synNumber.compareTo(sync) < 0) {
            openPositionRecord.setSynNumber(sync);
        }

        return openPositionRecord.build();

    }

    /**
     * Used for cancelled orders. The message's "executed" timestamp is stored as the cancellation
     * date, time-of-day string and time, after the shared order fields are applied.
     */
    public static OrderRecord applyExecutedBasic(MessageObj messageObj, OrderRecord orderRecord, int ord) {
        OrderRecord.OrderRecordBuilder newOrderRecord = applyOrderFields(messageObj, orderRecord, ord).toBuilder();

        String execRef = "executed" + ord;
        String createRef = "created" + ord;

        String eds = messageObj.get(execRef);
        newOrderRecord.setCancelledDate(DataFormats.toIsoDate(eds));
        newOrderRecord.setCancelledTimeStr(DataFormats.toTimeOfDay(eds));
        newOrderRecord.setCancelledTime(DataFormats.parseLocalDateTime(eds));

        String acd = messageObj.get(createRef);
        newOrderRecord.setCreateDate(DataFormats.toIsoDate(acd));

        return newOrderRecord.build();
    }

    /**
     * The reducer that folds one update into a TradeRepository. It switches on the update's type
     * string, copies the affected maps, applies the message's numbered items, and returns a new
     * immutable repository. Unknown types return the state unchanged.
     */
    @Override
    public TradeRepository transform(TradeRepository initState, Update<?> update) {
        // A null initial state is replaced by emptyState, so every case can read existing maps.
        TradeRepository state = initState == null ? emptyState : initState;

        String updateType = update.getType();
        switch (updateType) {
            // A login rebuilds trade state from scratch. It starts from an empty repository and
            // ignores the current one, then folds in the login's bundled responses.
            case "LoginResponse": {

                LoginResponse.LoginPayload payload = (LoginResponse.LoginPayload) update.getPayload();

                // Each bundled response is turned into an update and passed back through this same
                // method, which routes it by its type string. The order is positions (8/7),
                // working orders (8/2), executed (8/3), then cancelled (8/4).
                TradeRepository tmpState = TradeRepository.builder().build();

                // Only the first 8/7 response is used. Positions are built with the login carried
                // in the payload, since state may not hold it yet.
                Optional<MessageObj> orders = payload.getRemainingResponses()
                        .stream()
                        .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 7)
                        .findFirst();
                if (orders.isPresent()) {
                    tmpState = transform(tmpState, buildOrdersUpdate(orders.get(), payload.getLogin()));
                }
                // The first 8/2 response, if any, becomes a working-order update.
                Optional<MessageObj> orderRefs = payload.getRemainingResponses()
                        .stream()
                        .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 2)
                        .findFirst();
                if (orderRefs.isPresent()) {
                    tmpState = transform(tmpState, parseOrderRefs(orderRefs.get()));
                }
                // The first 8/3 response, if any, becomes an executed-order update.
                Optional<MessageObj> positionRefs = payload.getRemainingResponses()
                        .stream()
                        .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 3)
                        .findFirst();
                if (positionRefs.isPresent()) {
                    tmpState = transform(tmpState, parsePositionRefs(positionRefs.get()));
                }
                // The first 8/4 response, if any, becomes a cancelled-order update.
                Optional<MessageObj> dealRefs = payload.getRemainingResponses()
                        .stream()
                        .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 4)
                        .findFirst();
                if (dealRefs.isPresent()) {
                    tmpState = transform(tmpState, parseDealRefs(dealRefs.get()));
                }

                return tmpState;
            }
            // Applies a batch of position changes that buildOrdersUpdate has already parsed.
            // Positions are keyed by getDigits.
            case "positionUpdate": {
                PositionUpdateAction.PositionUpdatePayload payload = (PositionUpdateAction.PositionUpdatePayload) update.getPayload();

                // Mutable copies are made because the stored maps are immutable. They are copied
                // back into immutable maps at the end.
                SortedMap<Integer, OpenPositionRecord> openPositions = new TreeMap<>(state.getOpenPositions());
                SortedMap<Integer, OpenPositionRecord> deletedOpenPositions = new TreeMap<>(state.getOpenPositionsDeleted());

                // Added positions are applied first, then modified, then deleted. A key that is
                // both added and deleted in one payload therefore ends up deleted.
                payload.getAdded().forEach(it -> {
                    openPositions.put(it.getDigits(), it);
                });
                payload.getModified().forEach(it -> {
                    openPositions.put(it.getDigits(), it);
                });
                // A deletion is recorded in the deleted map only if the position existed, and an
                // unknown key is ignored.
                payload.getDeleted().forEach(it -> {
                    OpenPositionRecord value = openPositions.remove(it);
                    if (value != null) {
                        deletedOpenPositions.put(it, value);
                    }
                });

                return state.toBuilder()
                        .setOpenPositions(ImmutableSortedMap.copyOf(openPositions))
                        .setOpenPositionsDeleted(ImmutableSortedMap.copyOf(deletedOpenPositions))
                        .build();
            }
            // Applies each numbered item of a working-order message. _is says whether the item is
            // new, amended or removed, and ono gives its key.
            case "workingOrderUpdate": {

                // This case casts the update itself to WorkingOrderUpdateAction, while the other
                // cases cast only the payload.
                MessageObj messageObj = ((WorkingOrderUpdateAction) update).getPayload().getMessageObj();

                int itemCount = DataFormats.parseIntOrDefault(messageObj.get("noitem"), 0);

                SortedMap<Integer, OrderRecord> workingOrders = new TreeMap<>(state.getWorkingOrders());
                SortedMap<Integer, OrderRecord> workingOrdersDeleted = new TreeMap<>(state.getWorkingOrdersDeleted());

                // Each item is applied on its own, inside its own try, so a bad item is logged and
                // the rest of the batch is still applied.
                for (int i = 1; i <= itemCount; i++) {
                    String udes = messageObj.get("_is" + i);
                    // A missing or non-numeric ono gives key -1, and the item is stored under that
                    // key.
                    int ref = DataFormats.parseIntOrDefault(messageObj.get("ono" + i), -1);

                    try {
                        // A missing _is is treated as "1". The record is built from a blank one
                        // holding only the order number and replaces any entry with the same key.
                        if (udes == null || udes.equals("1")) { //new order
                            OrderRecord newOrderRecord = OrderRecord.builder()
                                    .setOrderNo(ref)
                                    .build();

                            OrderRecord value = applyOrderFields(messageObj, newOrderRecord, i);
                            workingOrders.put(ref, value);
                        } else if (udes.equals("2")) { //amended order
                            // An amendment for an unknown order is ignored. A known one is updated
                            // on top of its stored fields.
                            OrderRecord lastOrderRecord = workingOrders.get(ref);
                            if (lastOrderRecord != null) {
                                OrderRecord value = applyOrderFields(messageObj, lastOrderRecord, i);
                                workingOrders.put(ref, value);
                            }
                        } else if (udes.equals("3")) { //remove orders
                            // A removed order moves to the deleted map after the message's final
                            // fields are applied to it. Removing an unknown order does nothing.
                            OrderRecord value = workingOrders.remove(ref);
                            if (value != null) {
                                OrderRecord value2 = applyOrderFields(messageObj, value, i);

                                workingOrdersDeleted.put(ref, value2);
                            }
                        }
                    } catch (Exception e) {
                        // The failing key is logged along with the exception, and the loop carries
                        // on with the next item.
                        log.error("error ref: {}", ref, e);
                    }

                }
                return state.toBuilder()
                        .setWorkingOrders(ImmutableSortedMap.copyOf(workingOrders))
                        .setWorkingOrdersDeleted(ImmutableSortedMap.copyOf(workingOrdersDeleted))
                        .build();

            }
            // Same new, amend and remove handling as working orders, but new and amended items
            // also get their execution details.
            case "executedOrderUpdate": {

                MessageObj messageObj = ((ExecutedOrderUpdate.ExecutedOrderPayload) update.getPayload()).getMessageObj();

                int itemCount = DataFormats.parseIntOrDefault(messageObj.get("noitem"), 0);
                SortedMap<Integer, OrderRecord> executedOrders = new TreeMap<>(state.getExecutedOrders());
                SortedMap<Integer, OrderRecord> executedOrdersDeleted = new TreeMap<>(state.getExecutedOrdersDeleted());

                for (int i = 1; i <= itemCount; i++) {
                    String udes = messageObj.get("_is" + i);
                    int ref = DataFormats.parseIntOrDefault(messageObj.get("ono" + i), -1);

                    try {
                        if (udes == null || udes.equals("1")) { //new order
                            OrderRecord newOrderRecord = OrderRecord.builder()
                                    .setOrderNo(ref)
                                    .build();

                            // New executed orders are built from a blank record by
                            // applyExecutedDetails.
                            OrderRecord value = applyExecutedDetails(messageObj, newOrderRecord, i);
                            executedOrders.put(ref, value);
                        } else if (udes.equals("2")) { //amended order
                            OrderRecord lastOrderRecord = executedOrders.get(ref);

                            if (lastOrderRecord != null) {
                                OrderRecord value = applyExecutedDetails(messageObj, lastOrderRecord, i);
                                executedOrders.put(ref, value);
                            }
                        } else if (udes.equals("3")) { //remove orders
                            OrderRecord value = executedOrders.remove(ref);
                            if (value != null) {
                                // A removed executed order gets only the base order fields before
                                // it moves to the deleted map, and no execution details.
                                OrderRecord value2 = applyOrderFields(messageObj, value, i);

                                executedOrdersDeleted.put(ref, value2);
                            }
                        }
                    } catch (Exception e) {
                        log.error("error ref: {}", ref, e);
                    }

                }

                return state.toBuilder().setExecutedOrders(ImmutableSortedMap.copyOf(executedOrders))
                        .setExecutedOrdersDeleted(ImmutableSortedMap.copyOf(executedOrdersDeleted))
                        .build();
            }
            // Same pattern for cancelled orders, using applyExecutedBasic so the cancellation
            // times are filled in.
            case "CancelledOrderUpdated": {
                MessageObj messageObj = ((CancelledOrderUpdate.CancelledOrderPayload) update.getPayload()).getMessageObj();

                int itemCount = DataFormats.parseIntOrDefault(messageObj.get("noitem"), 0);

                SortedMap<Integer, OrderRecord> cancelledOrders = new TreeMap<>(state.getCancelledOrders());
                SortedMap<Integer, OrderRecord> cancelledOrdersDeleted = new TreeMap<>(state.getCancelledOrdersDeleted());

                for (int i = 1; i <= itemCount; i++) {
                    String udes = messageObj.get("_is" + i);
                    int ref = DataFormats.parseIntOrDefault(messageObj.get("ono" + i), -1);
                    try {
                        if (udes == null || udes.equals("1")) { //new order
                            OrderRecord newOrderRecord = OrderRecord.builder()
                                    .setOrderNo(ref)
                                    .build();

                            // New cancelled orders start from a blank record holding only the
                            // order number.
                            OrderRecord value = applyExecutedBasic(messageObj, newOrderRecord, i);
                            cancelledOrders.put(ref, value);
                        } else if (udes.equals("2")) { //amended order
                            OrderRecord lastOrderRecord = cancelledOrders.get(ref);

                            if (lastOrderRecord != null) {
                                OrderRecord value = applyExecutedBasic(messageObj, lastOrderRecord, i);
                                cancelledOrders.put(ref, value);
                            }
                        } else if (udes.equals("3")) { //remove orders
                            // A removed cancelled order moves to the deleted map unchanged, and
                            // the message's fields are not applied.
                            OrderRecord value = cancelledOrders.remove(ref);
                            if (value != null) {
                                cancelledOrdersDeleted.put(ref, value);
                            }
                        }
                    } catch (Exception e) {
                        log.error("error ref: {}", ref, e);
                    }

                }

                return state.toBuilder()
                        .setCancelledOrders(ImmutableSortedMap.copyOf(cancelledOrders))
                        .setCancelledOrdersDeleted(ImmutableSortedMap.copyOf(cancelledOrdersDeleted))
                        .build();
            }
            // Unknown update types leave the state exactly as it was, including a substituted
            // emptyState.
            default:
                return state;
        }
    }

    /**
     * Turns an 8/7 message into a PositionUpdateAction. Each item is sorted into added, modified
     * or deleted lists by its _is value, and money fields are converted with the login's rate and
     * mode.
     */
    private PositionUpdateAction buildOrdersUpdate(MessageObj messageObj, AccountLogin login) {
        List<String> refs = new ArrayList<>();

        // The first loop only collects the ono refs for the payload. The second loop parses each
        // item.
        int itemCount = DataFormats.parseIntOrDefault(messageObj.get("noitem"), 0);
        for (int i = 1; i <= itemCount; i++) {
            String ref = messageObj.get("ono" + i);

            if (ref != null) {
                refs.add(ref);
            }
        }

        List<OpenPositionRecord> added = new ArrayList<>();
        List<OpenPositionRecord> modified = new ArrayList<>();
        List<Integer> deleted = new ArrayList<>();

        // Items are handled one by one, and a failure is logged so that only that item is lost.
        for (int i = 1; i <= itemCount; i++) {
            String udes = messageObj.get("_is" + i);
            int ref = DataFormats.parseIntOrDefault(messageObj.get("ono" + i), -1);

            try {
                if (udes == null || udes.equals("1")) { //new position
                    OpenPositionRecord newOrderRecord = OpenPositionRecord.builder()
                            .setOrderNo(ref)
                            .build();

                    // New positions are filled from a blank record carrying only the order number.
                    added.add(fillDealFields(messageObj, newOrderRecord, i, login.getRate(), login.getRateMode()));
                } else if (udes.equals("2")) { //amended position
                    // An amended position is also rebuilt from a blank record, not from the stored
                    // one. Any field missing from the message is reset rather than kept.
                    OpenPositionRecord lastOrderRecord = OpenPositionRecord.builder()
                            .setOrderNo(ref)
                            .build();

                    modified.add(fillDealFields(messageObj, lastOrderRecord, i, login.getRate(), login.getRateMode()));
                } else if (udes.equals("3")) { //removed position
                    // Only the key is kept for removals, and the positionUpdate case does the
                    // actual move to the deleted map.
                    deleted.add(ref);
                }
            } catch (Exception e) {
                log.error("error ref: {}", ref, e);
            }

        }

        // The payload carries the three lists and the ref list. The positionUpdate case reads the
        // lists.
        return PositionUpdateAction.newBuilder()
                .setPayload(
                        PositionUpdateAction.PositionUpdatePayload.newBuilder()
                                .setAdded(added)
                                .setModified(modified)
                                .setDeleted(deleted)
                                .setRefs(ImmutableList.copyOf(refs))
                                .build())
                .build();
    }

    public AsyncThunk<AnnotatedRecord, AddDealRequestReplyImpl, ?> getAddDealEndpoint() {
        return addDealEndpoint;
    }

    /**
     * Produces the stream of trade updates. Every processor from the events field is subscribed
     * to, and its service-8 messages are mapped to updates. The Flowable passed in is not read.
     */
    @Override
    public Flowable<? extends Update<?>> transform(Flowable<? extends Update<?>> events1) {

        // only messages that are not replies to a request of this client
        Predicate<MessageObj> byPid = it -> it.get("pid") == null || Objects.equals(it.get("pid"), "");

        // Processors are buffered if downstream is slow, and each one contributes its own merged
        // message streams.
        return events.onBackpressureBuffer().flatMap(subscription -> {

            // Four filtered views of the same processor are merged. 8/7 becomes a position update
            // built with the login of the current snapshot, whatever its pid. 8/2, 8/3 and 8/4
            // become working, executed and cancelled updates, but only when they carry no pid or
            // an empty one.
            return Flowable.mergeArray(new Publisher[]{
                    Flowable.fromPublisher(subscription)
                            .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 7)
                            .map(it -> buildOrdersUpdate(it, stateSupplier.get().getAccount().getLogin())),
                    Flowable.fromPublisher(subscription)
                            .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 2)
                            .filter(byPid::test)
                            .map(this::parseOrderRefs),
                    Flowable.fromPublisher(subscription)
                            .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 3)
                            .filter(byPid::test)
                            .map(this::parsePositionRefs),
                    Flowable.fromPublisher(subscription)
                            .filter(it -> it.getServiceType() == 8 && it.getFunctionType() == 4)
                            .filter(byPid::test)
                            .map(this::parseDealRefs)
            });
        });

    }

}
