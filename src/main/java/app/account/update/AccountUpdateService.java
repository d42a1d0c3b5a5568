/*
 * Keeps an AccountRepository of login and balance state current from server messages.
 * transform(Flowable) turns the message processors from the constructor's source into balance
 * updates (type 10, subtype 1), trade-date updates (type 9) and day-end updates (type 6, subtype
 * 1, code "301"). transform(state, update) folds each update into a rebuilt AccountRepository,
 * using fillAccountState to turn raw balance fields into a BalanceRecord with the login's
 * conversion rate. applyLoginInfo is a separate static helper that copies a login reply's fields
 * into an AccountLogin builder.
 */
package app.account.update;

import com.google.common.collect.ImmutableList;

import feed.events.BalanceUpdate;
import feed.events.LoginResponse;
import feed.events.TradeDayUpdate;
import feed.events.Update;
import feed.events.UpdateFactory;
import feed.events.UpdateTransformer;
import feed.events.UpdateTransformer2;
import app.message.MessageObj;
import app.trading.model.AccountLogin;
import app.trading.model.AccountRepository;
import app.trading.model.BalanceRecord;
import app.trading.model.PasswordControl;
import app.text.crypto.DataFormats;

import io.reactivex.rxjava3.core.Flowable;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;

import org.reactivestreams.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AccountUpdateService
 */
public class AccountUpdateService implements UpdateTransformer2<AccountRepository>, UpdateTransformer {

    private static final Logger log = LoggerFactory.getLogger(AccountUpdateService.class);

    /**
     * Factory for day-end updates, keyed by a fixed string; transform(Flowable) applies it to each
     * matching type 6 message, and getDayEndKey exposes the same instance.
     */
    private final UpdateFactory<Object, Update<Object>> dayEndKey = UpdateFactory.of("AccountUpdateService/dayEnd");

    /**
     * Fallback for transform(AccountRepository, Update) when the incoming state is null: a balance
     * and a login built from empty builders.
     */
    private final AccountRepository defaultState = AccountRepository.builder().balance(BalanceRecord.newBuilder().build()).login(AccountLogin.builder().build()).build();

    /**
     * Stream of message processors; transform(Flowable) subscribes to it once per update branch
     * and reads each emitted processor through Flowable.fromPublisher.
     */
    private final Flowable<Processor<MessageObj, MessageObj>> source;

    public AccountUpdateService(final Flowable<Processor<MessageObj, MessageObj>> source) {
        this.source = source;
    }


    /**
     * Builds a new balance record from bal0 plus the "1"-suffixed fields of one balance message,
     * e.g. key "bl1" for the balance. Money fields are divided by the login's conversion rate when
     * its operator is "D" and multiplied otherwise. A missing or unparsable field falls back to a
     * fixed default, because Double.parseDouble throws on null or bad text and each catch stores
     * the default. Hedged, credit limit, initial margin and leverage are set only conditionally,
     * so they keep bal0's value when their key is absent.
     */
    public BalanceRecord fillAccountState(final MessageObj messageObj, final BalanceRecord bal0, final AccountLogin login) {

        final double conersionRate = login.getConversionRate();
        final String rateOp = login.getConversionRateOp();

        final BalanceRecord.BalanceRecordBuilder builder = bal0.toBuilder();
        double value;
        builder.setAccount(messageObj.get("ac" + "1"));
        builder.setAeHierarchy(messageObj.get("hier" + "1"));
        builder.setAccExec(messageObj.get("ae" + "1"));
        builder.setSettleCurr(messageObj.get("sc" + "1"));
        builder.setGroup(messageObj.get("gc" + "1"));
        // Hedged changes only when the key is present: "1" means true, any other integer false,
        // and unparsable text forces false.
        if (messageObj.get("hedged" + "1") != null) {
            try {
                final int s = Integer.parseInt(messageObj.get("hedged" + "1"));
                final boolean hedged = s == 1;
                if (hedged != bal0.hedged) builder.setHedged(hedged);
            } catch (final Exception ex) {
                builder.setHedged(false);
            }
        }

        // Example: bl1 "100", rate 4, operator "D" gives 100 / 4 = 25.0 before
        // DataFormats.roundHalfUp; any other operator gives 400.0. A null operator also lands in
        // the catch, so the balance becomes 0.0.
        try {
            if (rateOp.equals("D")) {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("bl" + "1")) / conersionRate, 2, 2);
            } else {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("bl" + "1")) * conersionRate, 2, 2);
            }
            builder.setBalance(value);
        } catch (final Exception ex) {
            builder.setBalance(0.0);
        }
        try {
            if (rateOp.equals("D")) {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("pe" + "1")) / conersionRate, 2, 2);
            } else {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("pe" + "1")) * conersionRate, 2, 2);
            }
            builder.setPartialEquity(value);

        } catch (final Exception ex) {
            builder.setPartialEquity(0.0);
        }
        // parseIntOrDefault is given 0 for net type here and -1 for user type on the next line.
        builder.setNetType(DataFormats.parseIntOrDefault(messageObj.get("net" + "1"), 0));
        builder.setUserType(DataFormats.parseIntOrDefault(messageObj.get("type" + "1"), -1));
        builder.setMarginCurr(messageObj.get("mcu" + "1"));
        try {
            if (rateOp.equals("D")) {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("npm" + "1")) / conersionRate, 2, 2);
            } else {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("npm" + "1")) * conersionRate, 2, 2);
            }
            builder.setNewPosMargin(value);

        } catch (final Exception ex) {
            builder.setNewPosMargin(0.0);
        }
        try {
            if (rateOp.equals("D")) {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("hpm" + "1")) / conersionRate, 2, 2);
            } else {
                value = DataFormats.roundHalfUp(Double.parseDouble(messageObj.get("hpm" + "1")) * conersionRate, 2, 2);
            }
            builder.setHedgePosMargin(value);

        } catch (final Exception ex) {
            builder.setHedgePosMargin(0.0);
        }
        builder.setAutoLock(DataFormats.parseIntOrDefault(messageObj.get("alk" + "1"), 0));
        // Primary, secondary and last balance and day PNL are converted like the fields above but
        // stored without rounding.
        try {
            if (rateOp.equals("D")) {
                value = Double.parseDouble(messageObj.get("pbl" + "1")) / conersionRate;
            } else {
                value = Double.parseDouble(messageObj.get("pbl" + "1")) * conersionRate;
            }
            builder.setPrimaryBalance(value);

        } catch (final Exception ex) {
            builder.setPrimaryBalance(0.0);
        }
        try {
            if (rateOp.equals("D")) {
                value = Double.parseDouble(messageObj.get("sbl" + "1")) / conersionRate;
            } else {
                value = Double.parseDouble(messageObj.get("sbl" + "1")) * conersionRate;
            }
            builder.setSecondaryBalance(value);

        } catch (final Exception ex) {
            builder.setSecondaryBalance(0.0);
        }
        try {
            if (rateOp.equals("D")) {
                value = Double.parseDouble(messageObj.get("lastbl" + "1")) / conersionRate;
            } else {
                value = Double.parseDouble(messageObj.get("lastbl" + "1")) * conersionRate;
            }
            builder.setLastBalance(value);

        } catch (final Exception ex) {
            builder.setLastBalance(0.0);
        }
        try {
            if (rateOp.equals("D")) {
                value = Double.parseDouble(messageObj.get("daypl" + "1")) / conersionRate;
            } else {
                value = Double.parseDouble(messageObj.get("daypl" + "1")) * conersionRate;
            }
            builder.setDayPNL(value);

        } catch (final Exception ex) {
            builder.setDayPNL(0.0);
        }
        try {
            builder.setFixedSettlementExRate(Double.parseDouble(messageObj.get("fser" + "1")));
        } catch (final Exception ex) {
            builder.setFixedSettlementExRate(1.0);
        }
        builder.setSecurityRef(messageObj.get("sref" + "1"));
        // Cleared on every applied balance message, whatever it holds.
        builder.setWaitBalanceUpdate(false);
        builder.setSyncNumber(messageObj.get("sync" + "1"));
        // positive percentages are converted to fractions
        try {
            // Example: "80" stores 0.8; "0" or "-5" is stored unchanged; unparsable text stores
            // 0.0.
            final double fam = Double.parseDouble(messageObj.get("famalert" + "1"));
            builder.setFixedAmountMarginAlert(fam > 0 ? fam / 100.0 : fam);
        } catch (final Exception ex) {
            builder.setFixedAmountMarginAlert(0.0);
        }
        try {
            final double fam = Double.parseDouble(messageObj.get("famcall" + "1"));
            builder.setFixedAmountMarginCall(fam > 0 ? fam / 100.0 : fam);
        } catch (final Exception ex) {
            builder.setFixedAmountMarginCall(0.0);
        }
        try {
            final double fam = Double.parseDouble(messageObj.get("famcut" + "1"));
            builder.setFixedAmountMarginCut(fam > 0 ? fam / 100.0 : fam);
        } catch (final Exception ex) {
            builder.setFixedAmountMarginCut(0.0);
        }
        try {
            // A missing or bad minimum lot limit becomes 0.1, as does the increment unit below.
            builder.setMinLotLimit(Double.parseDouble(messageObj.get("mll" + "1")));
        } catch (final Exception ex) {
            builder.setMinLotLimit(1 / 10.0);
        }
        try {
            builder.setMinLotIncrementUnit(Double.parseDouble(messageObj.get("mliu" + "1")));
        } catch (final Exception ex) {
            builder.setMinLotIncrementUnit(1 / 10.0);
        }
        try {
            // A parsed ratio above zero is kept, e.g. "1.5" stays 1.5; zero or negative becomes
            // 1.0, while an exception from roundParsed stores 0.0.
            builder.setCreditRatio(DataFormats.roundParsed(messageObj.get("cr" + "1"), 2, 2) > 0.0 ? DataFormats.roundParsed(messageObj.get("cr" + "1"), 2, 2) : 1.0);
        } catch (final Exception ex) {
            builder.setCreditRatio(0.0);
        }
        try {
            // Parsed as a plain integer, so "2.5" or a missing key gives 0.
            builder.setDelay(Integer.parseInt(messageObj.get("ddelay" + "1")));
        } catch (final Exception ex) {
            builder.setDelay(0);
        }
        try {
            builder.setBalin(DataFormats.parseDoubleOrDefault(messageObj.get("balin" + "1"), 0.0d));
        } catch (final Exception ex) {
            builder.setBalin(0.0);
        }
        try {
            builder.setAbalin(DataFormats.roundParsed(messageObj.get("abalin" + "1"), 2, 2));
        } catch (final Exception ex) {
            builder.setAbalin(0.0);
        }
        // Set only when present and outside any try, so an exception from roundParsed here would
        // leave fillAccountState.
        if (messageObj.get("cl" + "1") != null) {
            builder.setCreditLimit(DataFormats.roundParsed(messageObj.get("cl" + "1"), 2, 2));
        }
        try {
            // Converted like the balance fields; when absent or when parsing throws, the empty
            // catch leaves bal0's value.
            if (messageObj.get("im" + "1") != null) {
                final double imvalue = DataFormats.roundParsed(messageObj.get("im" + "1"), 2, 2);
                if (rateOp.equals("D")) {
                    value = imvalue / conersionRate;
                } else {
                    value = imvalue * conersionRate;
                }
                builder.setInitialMarginFromServer(value);
            }
        } catch (final Exception ex) {

        }
        try {
            // Stored without conversion; absent keeps bal0's value, a failure stores 1.0.
            if (messageObj.get("leverage" + "1") != null) {
                builder.setLeverage(DataFormats.roundParsed(messageObj.get("leverage" + "1"), 2, 2));
            }
        } catch (final Exception ex) {
            builder.setLeverage(1.0);
        }

        return builder.build();
    }


    /**
     * Returns the factory transform(Flowable) uses for day-end updates.
     */
    public UpdateFactory<Object, Update<Object>> getDayEndKey() {
        return dayEndKey;
    }

    /**
     * Copies a login reply into the given builder and returns that builder. The status is always
     * copied and a password control is always attached; all other fields and the password rules
     * are read only when the status is exactly "success", so any other status attaches an empty
     * PasswordControl. Keys absent from the message leave the builder's values alone.
     */
    public static AccountLogin.Builder applyLoginInfo(final AccountLogin.Builder builder, final MessageObj messageObj) {

        final PasswordControl.PasswordControlBuilder pwdCtlBuilder = PasswordControl.builder();

        final String stat = messageObj.get("stat");
        builder.status(stat);
        if (Objects.equals(stat, "success")) {

            Optional.ofNullable(messageObj.get("gc")).ifPresent(builder::groupCode);
            Optional.ofNullable(messageObj.get("myid")).ifPresent(builder::myId);
            Optional.ofNullable(messageObj.get("tradedate")).map(tradeDate -> {
                // The pattern includes time fields but only the date is kept; LocalDate.now() is
                // evaluated eagerly and passed to DataFormats.getOr as the fallback.
                final DateTimeFormatter dateTradeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.US);
                return DataFormats.getOr(() -> LocalDate.parse(tradeDate, dateTradeFormatter), LocalDate.now());

            }).ifPresent(builder::tradeDate);
            Optional.ofNullable(messageObj.get("display_cur")).ifPresent(builder::displayCurrency);
            // 0.0 is passed as the fallback for an unparsable rate, and fillAccountState later
            // divides or multiplies by the stored rate.
            Optional.ofNullable(messageObj.get("conv_rate")).map(rate -> DataFormats.getOr(() -> Double.parseDouble(rate), 0.0)).ifPresent(builder::conversionRate);
            Optional.ofNullable(messageObj.get("conv_rate_op")).ifPresent(builder::conversionRateOp);
            Optional.ofNullable(messageObj.get("web")).ifPresent(builder::web);
            Optional.ofNullable(messageObj.get("pwdToken")).ifPresent(builder::pwdToken);
            // "ALL" sets allTradeCodes with an empty list; otherwise the value is split on "|",
            // e.g. "FX|CFD" gives [FX, CFD] with allTradeCodes false.
            Optional.ofNullable(messageObj.get("tc")).ifPresent(tc -> {
                final boolean all = Objects.equals("ALL", tc);
                final List<String> temporaryList = new ArrayList<>();
                if (!all) {
                    final StringTokenizer st2 = new StringTokenizer(tc, "|");
                    while (st2.hasMoreElements()) {
                        final String token = st2.nextToken();
                        if (token != null && token.length() > 0) {
                            temporaryList.add(token);
                        }
                    }
                }
                builder.allTradeCodes(all);
                builder.tradeCodes(ImmutableList.copyOf(temporaryList));
            });
            // Only "1" marks a first login; any other present value stores false.
            Optional.ofNullable(messageObj.get("first_login")).map(fl -> Objects.equals("1", fl)).ifPresent(pwdCtlBuilder::setFirstLogin);
            Optional.ofNullable(messageObj.get("passctrl_sblist")).ifPresent(pwdCtlBuilder::setSymbolList);
            Optional.ofNullable(messageObj.get("passwd_age")).map(pwdAge -> {
                return DataFormats.getOr(() -> Integer.parseInt(pwdAge), 0);
            }).ifPresent(pwdCtlBuilder::setAge);

            // comma-separated key:value pairs
            final String passwdCtrlMsg = messageObj.get("passctrl_msg");
            if (passwdCtrlMsg != null) {
                try {

                    // Each pair splits at its first colon, so "mnl:8,aro:1" sets minimum length 8
                    // and allows reuse; unknown keys are skipped. A pair without a colon or with a
                    // non-integer value throws, the remaining pairs are abandoned and the error is
                    // logged, but settings already applied stay.
                    for (final String keyval : passwdCtrlMsg.split(",")) {
                        final String spilit[] = keyval.split(":", 2);
                        final String key = spilit[0];
                        final String value = spilit[1];
                        if ("aro".equals(key)) {
                            pwdCtlBuilder.setAllowReuse("1".equals(value));
                        } else if ("mnl".equals(key)) {
                            pwdCtlBuilder.setMinLength(Integer.parseInt(value));
                        } else if ("mxl".equals(key)) {
                            pwdCtlBuilder.setMaxLength(Integer.parseInt(value));
                        } else if ("nol".equals(key)) {
                            pwdCtlBuilder.setMinLowercaseLetter(Integer.parseInt(value));
                        } else if ("nou".equals(key)) {
                            pwdCtlBuilder.setMinUppercaseLetter(Integer.parseInt(value));
                        } else if ("nod".equals(key)) {
                            pwdCtlBuilder.setMinDigitLetter(Integer.parseInt(value));
                        } else if ("nos".equals(key)) {
                            pwdCtlBuilder.setMinSymbolLetter(Integer.parseInt(value));
                        } else if ("mad".equals(key)) {
                            pwdCtlBuilder.setMaxPasswordAge(Integer.parseInt(value));
                        }
                    }
                } catch (final Exception ex) {
                    log.error("error on parsing password control {}", passwdCtrlMsg, ex);
                }
            }
        }

        builder.passwordControl(pwdCtlBuilder.build());
        return builder;
    }

    /**
     * Folds one update into the account state. A null state starts from defaultState; an update
     * type not named in the switch returns the state unchanged.
     */
    @Override
    public AccountRepository transform(AccountRepository state, final Update<?> retval) {
        if (state == null) {
            state = this.defaultState;
        }
        switch (retval.getType()) {
            case "BalanceUpdate": {
                final MessageObj messageObj = (MessageObj) retval.getPayload();

                // Recomputed from the stored balance using the currently stored login's conversion
                // rate.
                return state.toBuilder().balance(fillAccountState(messageObj, state.getBalance(), state.getLogin())).build();
            }
            case "TradeDayUpdate": {
                final LocalDate tradeDate = (LocalDate) retval.getPayload();
                // Only the login's trade date changes; the balance is kept.
                return state.toBuilder().login(state.getLogin().toBuilder().tradeDate(tradeDate).build()).build();
            }
            case "LoginResponse": {
                final AccountRepository.Builder builder = state.toBuilder();
                final LoginResponse.LoginPayload payload = (LoginResponse.LoginPayload) retval.getPayload();
                // Only the first balance message of the login batch is used. If the batch has
                // none, the balance is kept and only the new login is applied.
                final Optional<MessageObj> filtered = payload.getMessages().stream().filter(msg -> msg.getMsgType() == 10 && msg.getMsgSubType() == 1).findFirst();

                // state is reassigned above, so it is not effectively final; this copy lets the
                // lambda below read it.
                final AccountRepository temStat = state;
                // The new login is set first, and its conversion rate, not the previous login's,
                // drives fillAccountState below.
                builder.login(payload.getLogin());

                return filtered.map(msg -> {
                    return builder.balance(fillAccountState(msg, temStat.getBalance(), payload.getLogin())).build();
                }).orElseGet(builder::build);
            }
        }
        return state;
    }

    @Override
    public Flowable<? extends Update<?>> transform(final Flowable<? extends Update<?>> x) {

        // Each branch flatMaps every processor from source and filters its messages: type 10
        // subtype 1 become BalanceUpdate, the same test the LoginResponse case uses; type 9 with a
        // tradedate become TradeDayUpdate via DataFormats.parseLocalDate; type 6 subtype 1 with
        // msgcd1 "301" become a day-end update with a new Object payload. mergeArray interleaves
        // the branches as they emit.
        return Flowable.mergeArray(

                source.flatMap(events -> Flowable.fromPublisher(events)
                        .filter(messageObj -> messageObj.getMsgType() == 10 && messageObj.getMsgSubType() == 1)
                        .map(messageObj -> BalanceUpdate.builder().setPayload(messageObj).build())),

                source.flatMap(events -> Flowable.fromPublisher(events)
                        .filter(messageObj -> messageObj.getMsgType() == 9)
                        .filter(messageObj -> messageObj.get("tradedate") != null)
                        .map(messageObj -> messageObj.get("tradedate"))
                        .map(tradeDate -> DataFormats.parseLocalDate(tradeDate))
                        .map(tradeDate -> TradeDayUpdate.builder().setPayload(tradeDate).build())),

                source.flatMap(events -> Flowable.fromPublisher(events)
                        .filter(messageObj -> messageObj.getMsgType() == 6 && messageObj.getMsgSubType() == 1)
                        .filter(messageObj -> Objects.equals(messageObj.get("msgcd1"), "301"))
                        .map(messageObj -> dayEndKey.apply(new Object()))
                )

        );
    }

}
