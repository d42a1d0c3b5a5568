/*
 * Keeps an immutable PriceRepository of contracts, spreads and prices current from feed messages
 * of service type 7. The Flowable transform turns message streams into typed updates: function
 * type 1 becomes a ContractSettingUpdate, 3 a SpreadUpdate, and 4 is batched into PriceUpdates.
 * The state transform then folds each update into a new repository, copying the affected map and
 * leaving the others. Prices are shifted by the spread and contract stored in the state at that
 * moment, so contracts and spreads must be applied before the prices they should affect. A
 * LoginResponse rebuilds everything by feeding the other three update kinds back through the same
 * method.
 */
package app.account.update;

import com.google.common.collect.ImmutableSortedMap;

import app.message.MessageFields;
import app.message.MessageObj;
import app.text.crypto.DataFormats;
import app.trading.model.ContractObj;
import app.trading.model.Price;
import app.trading.model.PriceRepository;
import app.trading.model.PriceSpread;

import feed.events.ContractSettingUpdate;
import feed.events.LoginResponse;
import feed.events.PriceUpdate;
import feed.events.SpreadUpdate;
import feed.events.Update;
import feed.events.UpdateTransformer;
import feed.events.UpdateTransformer2;

import io.reactivex.rxjava3.core.Flowable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.reactivestreams.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriceService implements UpdateTransformer2<PriceRepository>, UpdateTransformer {

    private static final Logger LOG = LoggerFactory.getLogger("PriceService");

    /**
     * Empty repository used whenever transform is given a null previous state, so the first fold
     * step starts from empty maps.
     */
    private final PriceRepository defaultState = PriceRepository.newBuilder().build();

    /**
     * Outer stream of message publishers; each one is flattened in the Flowable transform and may
     * carry contract, spread and price messages.
     */
    private final Flowable<Processor<MessageObj, MessageObj>> pairedUpdates;

    /**
     * Handled like pairedUpdates except that only contract and price messages are taken from each
     * inner stream.
     */
    private final Flowable<Flowable<MessageObj>> batchStreams;

    /**
     * Only stores the streams; nothing is subscribed until the Flowable returned by
     * transform(upstream) is subscribed.
     */
    public PriceService(Flowable<Processor<MessageObj, MessageObj>> pairedUpdates,
                        Flowable<Flowable<MessageObj>> batchStreams) {
        this.pairedUpdates = pairedUpdates;
        this.batchStreams = batchStreams;
    }

    /**
     * Copies the fields of item number idx onto the builder, reading keys with idx appended, e.g.
     * idx 2 reads mkt2, crate2, name2. Each field is set only when its key is present, so passing
     * an existing contract's toBuilder() changes only the fields the message carries. Integer
     * parse failures are caught per field and logged, leaving that field as it was while the
     * remaining fields are still applied. Returns the same builder it was given.
     */
    public static ContractObj.ContractObjBuilder applyContractFields(MessageObj msg,
                                                                     ContractObj.ContractObjBuilder builder,
                                                                     int idx) {

        // Used only below, to record the decimal place under this code; the builder's own contract
        // code is not set here.
        String contractCode = msg.get("mkt" + idx);

        String crate = msg.get("crate" + idx);
        if (crate != null) {
            // -1.0 is passed as the fallback for text that cannot be parsed.
            builder.setCounterRate(DataFormats.parseDoubleOrDefault(crate, -1.0));
        }

        String name = msg.get("name" + idx);
        if (name != null) {
            builder.setContractName(name);
        }

        String ename = msg.get("ename" + idx);
        if (ename != null) {
            builder.setSymbolNameEN(ename);
        }

        String tcname = msg.get("tcname" + idx);
        if (tcname != null) {
            builder.setSymbolNameTC(tcname);
        }

        String scname = msg.get("scname" + idx);
        if (scname != null) {
            builder.setSymbolNameSC(scname);
        }

        String bc = msg.get("bc" + idx);
        if (bc != null) {
            builder.setBaseCurrency(bc);
        }

        String cc = msg.get("cc" + idx);
        if (cc != null) {
            builder.setCounterCurrency(cc);
        }

        // Integer.parseInt rejects text such as "10.5" or "" with NumberFormatException; it is
        // caught and logged, and the contract size keeps its earlier value.
        try {
            if (msg.get("cs" + idx) != null) {
                builder.setContractSize(Integer.parseInt(msg.get("cs" + idx)));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        if (msg.get("dq" + idx) != null) {
            // Flags are true only for exactly "1"; any other present value, e.g. "0" or "true",
            // sets false, and an absent key leaves the flag untouched.
            builder.setBaseCurr("1".equals(msg.get("dq" + idx)));
        }

        Optional.ofNullable(msg.get("view" + idx)).ifPresent(x -> builder.setViewable("1".equals(x)));
        Optional.ofNullable(msg.get("trade" + idx)).ifPresent(x -> builder.setTradable("1".equals(x)));

        if (msg.get("bsd" + idx) != null) {
            builder.setBsd("1".equals(msg.get("bsd" + idx)));
        }

        // order pips
        try {

            String op = msg.get("op" + idx);
            if (op != null) {
                builder.setOrderPips(Integer.parseInt(op));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        // trailing order step
        try {
            String tsmax = msg.get("tsmax" + idx);
            if (tsmax != null) {
                builder.setTrailingStopMin(Integer.parseInt(tsmax));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        try {
            String tsmin = msg.get("tsmin" + idx);
            if (tsmin != null) {
                builder.setTrailingStopMax(Integer.parseInt(tsmin));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        try {
            String bint = msg.get("bint" + idx);
            if (bint != null) {
                builder .setBidInterest(DataFormats.parseDoubleOrDefault(bint, -1.0));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        try {
            String aint = msg.get("aint" + idx);
            if (aint != null) {
                builder.setAskInterest(DataFormats.parseDoubleOrDefault(aint, -1.0));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        try {
            String dp = msg.get("dp" + idx);

            if (dp != null) {
                // The decimal place is also stored in MessageFields by contract code, so it is
                // known beyond this builder; a non-integer dp throws before either value is set,
                // so both are skipped.
                int decimalPlace = Integer.parseInt(dp);
                builder.setDecimalPlace(decimalPlace);

                // remember the decimal place of the contract
                MessageFields.setDecimalPlace(contractCode, decimalPlace);
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        try {
            String dp = msg.get("cdq" + idx);
            if (dp != null) {
                builder.setCounterDirectQuto("1".equals(dp));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }

        return builder;
    }

    /**
     * Reads the bid and ask spreads, minimum lot and lot increment of item idx (keys bs, as, mtl,
     * itl with idx appended). Absent keys leave the builder's value, -1.0 is passed as the parse
     * fallback, and the same builder is returned.
     */
    public static PriceSpread.PriceSpreadBuilder applySpreadFields(MessageObj msg,
                                                                   PriceSpread.PriceSpreadBuilder builder,
                                                                   int idx) {

        // spreads, min lot limit and lot step

        Optional.ofNullable(msg.get("bs" + idx))
                .map(x -> DataFormats.parseDoubleOrDefault(x, -1.0))
                .ifPresent(builder::setBidSpread);

        Optional.ofNullable(msg.get("as" + idx))
                .map(x -> DataFormats.parseDoubleOrDefault(x, -1.0))
                .ifPresent(builder::setAskSpread);

        Optional.ofNullable(msg.get("mtl" + idx))
                .map(x -> DataFormats.parseDoubleOrDefault(x, -1.0))
                .ifPresent(builder::setMinLotLimit);

        Optional.ofNullable(msg.get("itl" + idx))
                .map(x -> DataFormats.parseDoubleOrDefault(x, -1.0))
                .ifPresent(builder::setMinLotIncrementUnit);

        return builder;
    }

    /**
     * Folds one update into the repository and returns the result. The input repository is not
     * changed: each branch copies one map into a TreeMap, edits the copy and builds a new
     * repository holding it as an ImmutableSortedMap. Updates of any other type return the
     * previous state unchanged.
     */
    @Override
    public PriceRepository transform(PriceRepository previous, Update<?> update) {

        if (previous == null) {
            previous = defaultState;
        }

        switch (update.getType()) {

            case "PriceUpdate": {

                PriceUpdate.PayLoad payload;
                // A payload of the wrong type ends the branch here, returning the previous state
                // unchanged.
                try {
                    payload = (PriceUpdate.PayLoad) update.getPayload();
                } catch (Exception e) {
                    break;
                }

                List<MessageObj> messageObjs = payload.getMessageObjs();
                // Starts from all existing prices so contracts absent from this batch keep theirs.
                Map<String, Price> tree = new TreeMap<>(previous.prices());
                // previous is reassigned later, so the lambda needs this effectively final copy.
                final PriceRepository previous0 = previous;
                // distinct makes each contract be processed once even when the batch lists it
                // several times.
                payload.getContracts()
                        .stream()
                        .distinct()
                        .forEach(contractCode -> {


                            Price oldPrice = previous0.prices().get(contractCode);
                            PriceSpread spread = previous0.spreads().get(contractCode);
                            ContractObj contract = previous0.contracts().get(contractCode);

                            Price.PriceBuilder newPriceBuilder = null;

                            // For an unknown contract a price holding only its code is built; its
                            // default values then serve as the fallbacks below for any field no
                            // message supplies.
                            if (oldPrice == null) {

                                // no price known yet for this contract
                                newPriceBuilder = Price.newBuilder()
                                        .setContractCode(contractCode);

                                oldPrice = newPriceBuilder.build();
                            } else {

                                newPriceBuilder = oldPrice.toBuilder();
                            }

                            // Missing spread or contract settings fall back to default-built
                            // objects so the scaling below can still run.
                            if (spread == null) {
                                spread = PriceSpread.newBuilder().build();
                            }

                            if (contract == null) {
                                contract = ContractObj.builder().build();
                            }

                            // spreads are scaled by the contract before being added to the rates
                            BigDecimal bidSpread = BigDecimal.valueOf(spread.bidSpread())
                                    .movePointLeft(contract.getQuantity());

                            // Spread values are shifted left by the contract's getQuantity()
                            // decimal places; e.g. a spread of 3.0 with getQuantity() 4 becomes
                            // 0.00030, so a quoted bid of 1.23450 is stored as 1.23480.
                            BigDecimal askSpread = BigDecimal.valueOf(spread.askSpread())
                                    .movePointLeft(contract.getQuantity());

                            // the last message of the contract wins
                            double newBid = messageObjs.stream()
                                    .filter(msg -> contractCode.equals(msg.get("mkt1")))
                                    .reduce((first, second) -> second)
                                    .map(msg -> DataFormats.getOr(() -> new BigDecimal(msg.get("bid1")).add(bidSpread), BigDecimal.ZERO))
                                    .map(BigDecimal::doubleValue)
                                    .orElse(oldPrice.bid());


                            // Only messages whose mkt1 matches this contract count, and reduce
                            // keeps the last one. That last message is used even if it lacks ask1;
                            // the BigDecimal constructor then fails and ZERO is the fallback given
                            // to getOr. With no matching message the old ask is kept. The bid
                            // above works the same way.
                            double newAsk = messageObjs.stream()
                                    .filter(msg -> contractCode.equals(msg.get("mkt1")))
                                    .reduce((first, second) -> second)
                                    .map(msg -> DataFormats.getOr(() -> new BigDecimal(msg.get("ask1")).add(askSpread), BigDecimal.ZERO))
                                    .map(BigDecimal::doubleValue)
                                    .orElse(oldPrice.ask());

                            // Unlike bid and ask, messages without hi1 are filtered out first, so
                            // the latest message carrying the field wins and an update without it
                            // keeps the old value. The bid-side high and low add the bid spread,
                            // the ask-side ones the ask spread.
                            double hiBid = messageObjs.stream()
                                    .filter(msg -> contractCode.equals(msg.get("mkt1")))
                                    .filter(msg -> msg.get("hi1") != null)
                                    .reduce((first, second) -> second)
                                    .map(msg -> DataFormats.getOr(() -> new BigDecimal(msg.get("hi1")).add(bidSpread), BigDecimal.ZERO))
                                    .map(BigDecimal::doubleValue)
                                    .orElse(oldPrice.highestBid());

                            double hiAsk = messageObjs.stream()
                                    .filter(msg -> contractCode.equals(msg.get("mkt1")))
                                    .filter(msg -> msg.get("hiask1") != null)
                                    .reduce((first, second) -> second)
                                    .map(msg -> DataFormats.getOr(() -> new BigDecimal(msg.get("hiask1")).add(askSpread), BigDecimal.ZERO))
                                    .map(BigDecimal::doubleValue)
                                    .orElse(oldPrice.highestAsk());

                            double lowBid = messageObjs.stream()
                                    .filter(msg -> contractCode.equals(msg.get("mkt1")))
                                    .filter(msg -> msg.get("low1") != null)
                                    .reduce((first, second) -> second)
                                    .map(msg -> DataFormats.getOr(() -> new BigDecimal(msg.get("low1")).add(bidSpread), BigDecimal.ZERO))
                                    .map(BigDecimal::doubleValue)
                                    .orElse(oldPrice.lowestBid());

                            double lowAsk = messageObjs.stream()
                                    .filter(msg -> contractCode.equals(msg.get("mkt1")))
                                    .filter(msg -> msg.get("lowask1") != null)
                                    .reduce((first, second) -> second)
                                    .map(msg -> DataFormats.getOr(() -> new BigDecimal(msg.get("lowask1")).add(askSpread), BigDecimal.ZERO))
                                    .map(BigDecimal::doubleValue)
                                    .orElse(oldPrice.lowestAsk());

                            // The tag is taken unshifted from the latest message that has one.
                            String tag = messageObjs.stream()
                                    .filter(msg -> contractCode.equals(msg.get("mkt1")))
                                    .filter(msg -> msg.get("tag1") != null)
                                    .reduce((first, second) -> second)
                                    .map(msg -> msg.get("tag1"))
                                    .orElse(oldPrice.getTag());

                            newPriceBuilder

                                    .setBid(newBid)
                                    .setAsk(newAsk)
                                    .setHighBid(hiBid)
                                    .setHighAsk(hiAsk)
                                    .setLowBid(lowBid)
                                    .setLowAsk(lowAsk)
                                    .setTag(tag);

                            // Built from a builder that started from the old price, so any field
                            // not set above carries over.
                            oldPrice = newPriceBuilder.build();

                            tree.put(contractCode, oldPrice);
                        });

                // Only the price map is replaced; contracts and spreads stay as they were.
                previous = previous.toBuilder()
                        .setPrices(ImmutableSortedMap.copyOf(tree))
                        .build();
                break;
            }

            case "ContractSettingUpdate": {

                // Unlike the PriceUpdate branch, a payload of the wrong type is not caught here
                // and the ClassCastException leaves transform.
                MessageObj msg = (MessageObj) update.getPayload();

                Map<String, ContractObj> tree = new TreeMap<>(previous.contracts());
                // A missing or unparsable count gives the fallback 0, so no item is read and the
                // contracts are only re-copied.
                int noitem = DataFormats.parseIntOrDefault(msg.get("noitem"), 0);

                // Items are numbered from 1, e.g. noitem 3 reads suffixes 1, 2 and 3.
                for (int idx = 1; idx <= noitem; idx++) {

                    String is = msg.get("_is" + idx);
                    String contractCode = msg.get("mkt" + idx);

                    // A missing _is value makes is.equals throw NullPointerException; it is caught
                    // below and logged, and the loop moves on to the next item.
                    try {

                        ContractObj oldContract = previous.contracts().get (contractCode);

                        // only "_is" values 1 and 2 are applied
                        if (is.equals("1") || is.equals("2")) {

                            // A new contract starts from a builder holding only its code; an
                            // existing one is edited through toBuilder(), so fields this message
                            // lacks keep their earlier values.
                            if (oldContract == null) {
                                oldContract = applyContractFields(msg,
                                        ContractObj.builder().setContractCode(contractCode),
                                        idx)
                                        .build();
                            } else {
                                oldContract = applyContractFields(msg,
                                        oldContract.toBuilder(),
                                        idx)
                                        .build();
                            }

                            tree.put(contractCode, oldContract);
                        }

                    } catch (Exception e) {
                        LOG.error("cannot handle ContractSettingUpdate {}", contractCode);
                    }
                }

                previous = previous.toBuilder()
                        .setContracts(ImmutableSortedMap.copyOf(tree))
                        .build();
                break;
            }

            case "SpreadUpdate": {

                // putAll replaces the whole spread of each listed contract rather than merging
                // field by field; contracts not listed keep theirs.
                Map<String, PriceSpread> payload = (Map<String, PriceSpread>) update.getPayload();
                Map<String, PriceSpread> tree = new TreeMap<>(previous.spreads());
                tree.putAll(payload);

                previous = previous.toBuilder()
                        .setSpreads(ImmutableSortedMap.copyOf(tree))
                        .build();
                break;
            }

            case "LoginResponse": {

                // Rebuilds the repository from an empty one, so all previous contracts, spreads
                // and prices are dropped. The order below, contracts then spreads then prices,
                // lets the price step find each contract and spread for scaling.
                LoginResponse.LoginPayload payload = (LoginResponse.LoginPayload) update.getPayload();
                PriceRepository oldInstance = PriceRepository.newBuilder().build();

                PriceRepository currentInstance = oldInstance;

                // Only the first settings message (function type 1) and the first spread message
                // (type 3) are used, but every price message (type 4) is kept.
                Optional<MessageObj> setting = payload.getRemainingResponses()
                        .stream()
                        .filter(msg -> msg.getServiceType() == 7 &&
                                msg.getFunctionType() == 1)
                        .findFirst();

                Optional<MessageObj> spread = payload.getRemainingResponses()
                        .stream()
                        .filter(msg -> msg.getServiceType() == 7 &&
                                msg.getFunctionType() == 3)
                        .findFirst();

                List<MessageObj> existingPriceList = payload.getRemainingResponses()
                        .stream()
                        .filter(msg -> msg.getServiceType() == 7 &&
                                msg.getFunctionType() == 4)
                        .collect(Collectors.toList());

                // Contracts, spreads and the prices embedded in the settings message are applied
                // only when a settings message exists; separate price messages are applied either
                // way.
                if (setting.isPresent()) {

                    MessageObj msg = setting.get();
                    // Recursive call into the ContractSettingUpdate branch of this method.
                    currentInstance = transform(currentInstance, ContractSettingUpdate.newBuilder().setPayload(msg).build());

                    Map<String, PriceSpread> tree = new TreeMap<>();

                    // merge the explicit spread
                    if (spread.isPresent()) {

                        msg = spread.get();
                        // Spreads come only from the spread message here, so contracts it does not
                        // list get none and the price step uses a default-built spread for them.
                        int noitem = DataFormats.parseIntOrDefault(msg.get("noitem"), 0);

                        for (int idx = 1; idx <= noitem; idx++) {

                            String contractCode = msg.get("mkt" + idx);
                            try {
                                tree.put(contractCode,
                                        applySpreadFields(msg,
                                                PriceSpread.newBuilder(),
                                                idx).build());
                            } catch (Exception e) {
                                LOG.error("cannot handle SpreadUpdate {}", contractCode);
                            }
                        }
                    } else {

                        // merge the default
                        for (String contractCode : currentInstance.contracts().keySet()) {
                            // Without a spread message each known contract gets a minimum lot and
                            // lot increment of 1.0, with the other spread fields left at builder
                            // defaults.
                            tree.put(contractCode, PriceSpread.newBuilder()
                                    .setMinLotLimit(1.0)
                                    .setMinLotIncrementUnit(1.0)
                                    .build());
                        }
                    }

                    // Applied to the fresh repository, so this map becomes the complete spread
                    // set.
                    currentInstance = transform(currentInstance, SpreadUpdate.builder().setPayload(tree).build());

                    // merge the price
                    List<MessageObj> list = new ArrayList<>();
                    List<String> markets = new ArrayList<>();

                    // convert to price message
                    msg = setting.get();
                    // The settings message carries prices per item; each item is copied into its
                    // own message under suffix 1 so the PriceUpdate branch can read it, e.g. bid2
                    // of item 2 becomes bid1 of that item's message.
                    int idx = 1;
                    int noItem = DataFormats.parseIntOrDefault(msg.get("noitem"), 0);

                    for (; idx <= noItem; idx++) {

                        MessageObj dummy = new MessageObj();

                        // Items without a contract code are skipped entirely.
                        Optional<String> market = Optional.ofNullable(msg.get("mkt" + idx));

                        if (market.isPresent()) {

                            dummy.put("mkt1", market.get());
                            markets.add(market.get());

                            Optional.ofNullable(msg.get("bid" + idx)).ifPresent(x -> dummy.put("bid1", x));
                            Optional.ofNullable(msg.get("ask" + idx)).ifPresent(x -> dummy.put("ask1", x));
                            Optional.ofNullable(msg.get("hi" + idx)).ifPresent(x -> dummy.put("hi1", x));
                            Optional.ofNullable(msg.get("low" + idx)).ifPresent(x -> dummy.put("low1", x));
                            Optional.ofNullable(msg.get("hiask" + idx)).ifPresent(x -> dummy.put("hiask1", x));
                            Optional.ofNullable(msg.get("lowask" + idx)).ifPresent(x -> dummy.put("lowask1", x));
                            Optional.ofNullable(msg.get("tag" + idx)).ifPresent(x -> dummy.put("tag1", x));

                            list.add(dummy);
                        }
                    }

                    // All item messages are applied as one PriceUpdate covering every contract
                    // listed.
                    currentInstance = transform(currentInstance, PriceUpdate.builder().setPayload(PriceUpdate.PayLoad.builder().setMessageObjs(list).setContracts(markets).build()).build());
                }

                if (existingPriceList.size() > 0) {

                    // merge the price
                    List<String> newContracts = existingPriceList.stream()
                            .map(x -> x.get("mkt1"))
                            .distinct()
                            .collect(Collectors.toList());

                    // Applied after the settings prices, so for the same contract the values from
                    // these price messages take precedence.
                    currentInstance = transform(currentInstance, PriceUpdate.builder().setPayload(PriceUpdate.PayLoad.builder().setMessageObjs(existingPriceList).setContracts(newContracts).build()).build());
                }

                previous = currentInstance;
                break;
            }

            // Update types without a branch leave the state unchanged.
            default:
                break;
        }

        return previous;
    }

    /**
     * Merges the updates derived from both message sources. mergeArray interleaves them as they
     * arrive, so no order is kept between the sources or between the contract, spread and price
     * branches of one inner stream; a price reaching the state before its contract or spread is
     * scaled with defaults.
     */
    @Override
    public Flowable<? extends Update<?>> transform(Flowable<? extends Update<?>> upstream) {

        // onBackpressureBuffer holds inner streams that arrive faster than they are consumed. Each
        // inner publisher is then subscribed once per branch through fromPublisher, three times
        // for pairedUpdates.
        return Flowable.mergeArray(
                pairedUpdates
                        .onBackpressureBuffer()
                        .flatMap(update ->
                                Flowable.mergeArray(

                                        // create Contract
                                        Flowable.fromPublisher(update)
                                                .filter(msg -> msg.getServiceType() == 7 &&
                                                        msg.getFunctionType() == 1)
                                                .map(msg -> ContractSettingUpdate.newBuilder().setPayload(msg).build()),

                                        // update the spread
                                        Flowable.fromPublisher(update)
                                                .filter(msg -> msg.getServiceType() == 7 &&
                                                        msg.getFunctionType() == 3)
                                                .map(msg -> {

                                                    // Builds the spread map of one spread message the
                                                    // same way the LoginResponse branch does; a failing
                                                    // item is logged and skipped.
                                                    Map<String, PriceSpread> tree = new TreeMap<>();

                                                    int idx = 0;
                                                    // A missing count gives 0 and an empty map, which
                                                    // leaves the stored spreads unchanged when applied.
                                                    int noItem = DataFormats.parseIntOrDefault(msg.get("noitem"), 0);

                                                    for (idx = 1; idx <= noItem; idx++) {

                                                        String contractCode = msg.get("mkt" + idx);

                                                        try {
                                                            tree.put(contractCode,
                                                                    applySpreadFields(msg,
                                                                            PriceSpread.newBuilder(),
                                                                            idx)
                                                                            .build());
                                                        } catch (Exception e) {
                                                            LOG.error("cannot handle SpreadUpdate {}", contractCode);
                                                        }
                                                    }

                                                    return SpreadUpdate.builder().setPayload(tree).build();
                                                }),

                                        // batch the price messages
                                        Flowable.fromPublisher(update)
                                                .filter(msg -> msg.getServiceType() == 7 &&
                                                        msg.getFunctionType() == 4)
                                                .buffer(200L, TimeUnit.MILLISECONDS, 200)
                                                .filter(list -> list.size() > 0)
                                                .map(list -> {

                                                    // Each list is one buffer window: up to 200 messages
                                                    // or whatever arrived within 200 ms, whichever comes
                                                    // first, with empty windows already filtered out.
                                                    // For example, 450 messages in one burst give lists
                                                    // of 200 and 200, then the remaining 50 when the
                                                    // window time ends.
                                                    List<String> newContracts = list.stream()
                                                            .map(x -> x.get("mkt1"))
                                                            .distinct()
                                                            .collect(Collectors.toList());

                                                    // The contract list names each mkt1 once in
                                                    // first-seen order, while the full message list is
                                                    // passed on so the PriceUpdate branch can take the
                                                    // latest message per contract.
                                                    return PriceUpdate.builder().setPayload(PriceUpdate.PayLoad.builder().setMessageObjs(list).setContracts(newContracts).build()).build();
                                                })
                                ))
                ,
                batchStreams
                        .onBackpressureBuffer()
                        .flatMap(update -> Flowable.mergeArray(

                                        // create Contract
                                        Flowable.fromPublisher(update)
                                                .filter(msg -> msg.getServiceType() == 7 &&
                                                        msg.getFunctionType() == 1)
                                                .map(msg -> ContractSettingUpdate.newBuilder().setPayload(msg).build()),

                                        // batch the price messages
                                        Flowable.fromPublisher(update)
                                                .filter(msg -> msg.getServiceType() == 7 &&
                                                        msg.getFunctionType() == 4)
                                                .buffer(200L, TimeUnit.MILLISECONDS, 200)
                                                .filter(list -> list.size() > 0)
                                                .map(list -> {

                                                    // Same batching as for pairedUpdates; these streams
                                                    // have no spread branch, so their spread messages
                                                    // produce no update.
                                                    List<String> newContracts = list.stream()
                                                            .map(x -> x.get("mkt1"))
                                                            .distinct()
                                                            .collect(Collectors.toList());

                                                    return PriceUpdate.builder().setPayload(PriceUpdate.PayLoad.builder().setMessageObjs(list).setContracts(newContracts).build()).build();
                                                })
                                ))
        );
    }

}
