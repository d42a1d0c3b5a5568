/*
 * Holds one immutable snapshot of an account's balance and margin figures in 43 final fields, each
 * a primitive or a String, and builds it through the nested BalanceRecordBuilder. Callers get a
 * builder from newBuilder() or from toBuilder() on an existing record, call any setters, then call
 * build(). For every flagged field whose setter never ran, build swaps in that field's default,
 * then passes all values by position to the package-private constructor. The record meets
 * IndicatorParams by mapping getters such as getBalanceA, getBalanceB and getMarginRatio onto its
 * own fields, and equals and hashCode cover all 43 fields.
 */
package app.trading.model;

import app.quote.model.IndicatorParams;

/**
 * Declared final, so no subclass can exist; equals depends on that when it accepts any
 * BalanceRecord through instanceof without a further same-class check, which keeps equality
 * symmetric.
 */
public final class BalanceRecord
implements IndicatorParams {
    public static final int POSITIVE = 1;
    public static final int NEGATIVE = -1;
    /**
     * Every field is public, final, and either a primitive or an immutable String, so a built
     * record cannot change; each getter below simply returns the field it names or maps to.
     */
    public final String aeHierarchy;
    public final String accExec;
    public final String account;
    public final String settleCurr;
    public final double balance;
    public final double partialEquity;
    public final double exposure;
    public final double initialMarginFromServer;
    /**
     * Set to 1.0 rather than 0.0 when the builder never receives setLeverage.
     */
    public final double leverage;
    public final double equityRatio;
    public final double amount;
    public final double commission;
    public final double creditLimit;
    public final boolean hedged;
    /**
     * Set to -1 rather than 0 when the builder never receives setNetType, so an unset net type and
     * an explicit zero give different records.
     */
    public final int netType;
    public final int userType;
    public final String marginCurr;
    public final double newPosMargin;
    public final double hedgePosMargin;
    /**
     * The three fixed-amount thresholds (alert, call, cut) each become -1.0 when their setter is
     * never called, not 0.0.
     */
    public final double fixedAmountMarginAlert;
    public final double fixedAmountMarginCall;
    public final double fixedAmountMarginCut;
    public final int autoLock;
    /**
     * Set to 3 when setAutoLockCount is never called, while autoLock itself falls back to 0.
     */
    public final int autoLockCount;
    public final boolean waitBalanceUpdate;
    public final String group;
    public final double primaryBalance;
    public final double secondaryBalance;
    public final double lastBalance;
    public final int positionCount;
    /**
     * Both settlement exchange rates fall back to 1.0, not 0.0, when their setters are never
     * called.
     */
    public final double fixedSettlementExRate;
    public final double hkgSettlementExRate;
    public final double dayPNL;
    /**
     * Falls back to null, which is also what an unset String holds, so its set flag never changes
     * the built value.
     */
    public final String securityRef;
    /**
     * syncNumber and positionSyncNumber fall back to the empty string, not null, when their
     * setters are never called, so a record from a bare builder holds "" here.
     */
    public final String syncNumber;
    public final String positionSyncNumber;
    /**
     * Held as a String; when setDepositMade is never called it is the one-character string "0",
     * not null and not a number.
     */
    public final String depositMade;
    public final double minLotLimit;
    public final double minLotIncrementUnit;
    public final double creditRatio;
    public final int delay;
    public final double balin;
    public final double abalin;

    /**
     * The static default methods below are called only from BalanceRecordBuilder.build, and only
     * for fields whose set flag is false; the constructor applies no defaults, so code that calls
     * it directly must supply every value itself.
     */
    private static double defaultLeverage() {
        return 1.0;
    }

    private static double defaultEquityRatio() {
        return 0.0;
    }

    private static double defaultAmount() {
        return 0.0;
    }

    private static double defaultCommission() {
        return 0.0;
    }

    private static double defaultCreditLimit() {
        return 0.0;
    }

    private static boolean defaultHedged() {
        return false;
    }

    /**
     * Negative one is the default here, unlike the builder's own int field, which starts at 0
     * before any setter runs.
     */
    private static int defaultNetType() {
        return -1;
    }

    private static int defaultUserType() {
        return 0;
    }

    private static double defaultFixedAmountMarginAlert() {
        return -1.0;
    }

    private static double defaultFixedAmountMarginCall() {
        return -1.0;
    }

    private static double defaultFixedAmountMarginCut() {
        return -1.0;
    }

    private static int defaultAutoLock() {
        return 0;
    }

    private static int defaultAutoLockCount() {
        return 3;
    }

    private static boolean defaultWaitBalanceUpdate() {
        return false;
    }

    private static double defaultPrimaryBalance() {
        return 0.0;
    }

    private static double defaultSecondaryBalance() {
        return 0.0;
    }

    private static double defaultLastBalance() {
        return 0.0;
    }

    private static double defaultFixedSettlementExRate() {
        return 1.0;
    }

    private static double defaultHkgSettlementExRate() {
        return 1.0;
    }

    /**
     * Returning null makes the default identical to an unset builder field; see the securityRef
     * field.
     */
    private static String defaultSecurityRef() {
        return null;
    }

    private static String defaultSyncNumber() {
        return "";
    }

    private static String defaultPositionSyncNumber() {
        return "";
    }

    /**
     * The default is the text "0"; callers comparing depositMade should compare strings, not parse
     * numbers.
     */
    private static String defaultDepositMade() {
        return "0";
    }

    /**
     * Takes 43 arguments by position, and many neighbours share a type (runs of doubles, runs of
     * Strings), so swapping two of them still compiles; build is the one place shown that calls
     * it, and its argument order must match this list exactly.
     */
    BalanceRecord(String aeHierarchy, String accExec, String account, String settleCurr, double balance, double partialEquity, double exposure, double initialMarginFromServer, double leverage, double equityRatio, double amount, double commission, double creditLimit, boolean hedged, int netType, int userType, String marginCurr, double newPosMargin, double hedgePosMargin, double fixedAmountMarginAlert, double fixedAmountMarginCall, double fixedAmountMarginCut, int autoLock, int autoLockCount, boolean waitBalanceUpdate, String group, double primaryBalance, double secondaryBalance, double lastBalance, int positionCount, double fixedSettlementExRate, double hkgSettlementExRate, double dayPNL, String securityRef, String syncNumber, String positionSyncNumber, String depositMade, double minLotLimit, double minLotIncrementUnit, double creditRatio, int delay, double balin, double abalin) {
        this.aeHierarchy = aeHierarchy;
        this.accExec = accExec;
        this.account = account;
        this.settleCurr = settleCurr;
        this.balance = balance;
        this.partialEquity = partialEquity;
        this.exposure = exposure;
        this.initialMarginFromServer = initialMarginFromServer;
        this.leverage = leverage;
        this.equityRatio = equityRatio;
        this.amount = amount;
        this.commission = commission;
        this.creditLimit = creditLimit;
        this.hedged = hedged;
        this.netType = netType;
        this.userType = userType;
        this.marginCurr = marginCurr;
        this.newPosMargin = newPosMargin;
        this.hedgePosMargin = hedgePosMargin;
        this.fixedAmountMarginAlert = fixedAmountMarginAlert;
        this.fixedAmountMarginCall = fixedAmountMarginCall;
        this.fixedAmountMarginCut = fixedAmountMarginCut;
        this.autoLock = autoLock;
        this.autoLockCount = autoLockCount;
        this.waitBalanceUpdate = waitBalanceUpdate;
        this.group = group;
        this.primaryBalance = primaryBalance;
        this.secondaryBalance = secondaryBalance;
        this.lastBalance = lastBalance;
        this.positionCount = positionCount;
        this.fixedSettlementExRate = fixedSettlementExRate;
        this.hkgSettlementExRate = hkgSettlementExRate;
        this.dayPNL = dayPNL;
        this.securityRef = securityRef;
        this.syncNumber = syncNumber;
        this.positionSyncNumber = positionSyncNumber;
        this.depositMade = depositMade;
        this.minLotLimit = minLotLimit;
        this.minLotIncrementUnit = minLotIncrementUnit;
        this.creditRatio = creditRatio;
        this.delay = delay;
        this.balin = balin;
        this.abalin = abalin;
    }

    /**
     * Returns a fresh builder with every set flag false, so a build() with no setter calls yields
     * a record made entirely of defaults and Java zero values.
     */
    public static BalanceRecordBuilder newBuilder() {
        return new BalanceRecordBuilder();
    }

    public double getFixedAmountMarginCall() {
        return this.fixedAmountMarginCall;
    }

    public double getFixedAmountMarginCut() {
        return this.fixedAmountMarginCut;
    }

    public double getFixedSettlementExRate() {
        return this.fixedSettlementExRate;
    }

    public String getGroup() {
        return this.group;
    }

    public double getHedgePosMargin() {
        return this.hedgePosMargin;
    }

    public double getHkgSettlementExRate() {
        return this.hkgSettlementExRate;
    }

    public double getInitialMarginFromServer() {
        return this.initialMarginFromServer;
    }

    public double getLastBalance() {
        return this.lastBalance;
    }

    public double getLeverage() {
        return this.leverage;
    }

    public String getMarginCurr() {
        return this.marginCurr;
    }

    public double getMinLotIncrementUnit() {
        return this.minLotIncrementUnit;
    }

    public double getMinLotLimit() {
        return this.minLotLimit;
    }

    public int getNetType() {
        return this.netType;
    }

    public double getNewPosMargin() {
        return this.newPosMargin;
    }

    public double getPartialEquity() {
        return this.partialEquity;
    }

    public int getPositionCount() {
        return this.positionCount;
    }

    public String getPositionSyncNumber() {
        return this.positionSyncNumber;
    }

    public double getPrimaryBalance() {
        return this.primaryBalance;
    }

    public double getSecondaryBalance() {
        return this.secondaryBalance;
    }

    public String getSecurityRef() {
        return this.securityRef;
    }

    public String getSettleCurr() {
        return this.settleCurr;
    }

    public String getSyncNumber() {
        return this.syncNumber;
    }

    public int getUserType() {
        return this.userType;
    }

    public boolean isHedged() {
        return this.hedged;
    }

    public boolean isWaitBalanceUpdate() {
        return this.waitBalanceUpdate;
    }

    /**
     * Copies each of the 43 fields through its setter, which also turns every set flag true; a
     * default that the source record received, such as netType -1, then travels as an explicit
     * value. Calling build() on the result without further changes gives a record equal to this
     * one, and setters called on the copy leave this record untouched.
     */
    public BalanceRecordBuilder toBuilder() {
        return BalanceRecord.newBuilder().setAeHierarchy(this.aeHierarchy).setAccExec(this.accExec).setAccount(this.account).setSettleCurr(this.settleCurr).setBalance(this.balance).setPartialEquity(this.partialEquity).setExposure(this.exposure).setInitialMarginFromServer(this.initialMarginFromServer).setLeverage(this.leverage).setEquityRatio(this.equityRatio).setAmount(this.amount).setCommission(this.commission).setCreditLimit(this.creditLimit).setHedged(this.hedged).setNetType(this.netType).setUserType(this.userType).setMarginCurr(this.marginCurr).setNewPosMargin(this.newPosMargin).setHedgePosMargin(this.hedgePosMargin).setFixedAmountMarginAlert(this.fixedAmountMarginAlert).setFixedAmountMarginCall(this.fixedAmountMarginCall).setFixedAmountMarginCut(this.fixedAmountMarginCut).setAutoLock(this.autoLock).setAutoLockCount(this.autoLockCount).setWaitBalanceUpdate(this.waitBalanceUpdate).setGroup(this.group).setPrimaryBalance(this.primaryBalance).setSecondaryBalance(this.secondaryBalance).setLastBalance(this.lastBalance).setPositionCount(this.positionCount).setFixedSettlementExRate(this.fixedSettlementExRate).setHkgSettlementExRate(this.hkgSettlementExRate).setDayPNL(this.dayPNL).setSecurityRef(this.securityRef).setSyncNumber(this.syncNumber).setPositionSyncNumber(this.positionSyncNumber).setDepositMade(this.depositMade).setMinLotLimit(this.minLotLimit).setMinLotIncrementUnit(this.minLotIncrementUnit).setCreditRatio(this.creditRatio).setDelay(this.delay).setBalin(this.balin).setAbalin(this.abalin);
    }

    /**
     * getBalanceB returns this same field.
     */
    @Override
    public double getDayPNL() {
        return this.dayPNL;
    }

    /**
     * getBalanceA returns the same field, so the two getters always agree.
     */
    @Override
    public double getBalance() {
        return this.balance;
    }

    /**
     * Maps the interface's A slot onto balance; a record with balance 250.0 reports 250.0 from
     * both getBalance and getBalanceA.
     */
    @Override
    public double getBalanceA() {
        return this.balance;
    }

    /**
     * Maps the interface's B slot onto dayPNL, not onto any balance field.
     */
    @Override
    public double getBalanceB() {
        return this.dayPNL;
    }

    /**
     * Maps the C slot onto creditLimit, which is 0.0 when the builder never got setCreditLimit.
     */
    @Override
    public double getBalanceC() {
        return this.creditLimit;
    }

    /**
     * Maps the H slot onto primaryBalance.
     */
    @Override
    public double getBalanceH() {
        return this.primaryBalance;
    }

    @Override
    public double getBalanceI() {
        return this.secondaryBalance;
    }

    /**
     * Returns equityRatio, the same value getEquityRatio gives; the interface sees it as a margin
     * ratio.
     */
    @Override
    public double getMarginRatio() {
        return this.equityRatio;
    }

    /**
     * Compares all 43 fields one by one and returns false at the first that differs: numeric and
     * boolean fields first, then the ten String fields. Adding a field to the class means adding
     * it here and in hashCode as well, or two records that differ only in that field would count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        // Shortcut for the same instance, which also makes a record with NaN fields equal to
        // itself.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof BalanceRecord)) {
            return false;
        }
        BalanceRecord other = (BalanceRecord)o;
        // Double.compare is used instead of ==, so two NaN values count as equal while 0.0 and
        // -0.0 count as different, which matches the bit patterns hashCode uses.
        if (Double.compare(this.getBalance(), other.getBalance()) != 0) {
            return false;
        }
        if (Double.compare(this.getPartialEquity(), other.getPartialEquity()) != 0) {
            return false;
        }
        if (Double.compare(this.getExposure(), other.getExposure()) != 0) {
            return false;
        }
        if (Double.compare(this.getInitialMarginFromServer(), other.getInitialMarginFromServer()) != 0) {
            return false;
        }
        if (Double.compare(this.getLeverage(), other.getLeverage()) != 0) {
            return false;
        }
        if (Double.compare(this.getEquityRatio(), other.getEquityRatio()) != 0) {
            return false;
        }
        if (Double.compare(this.getAmount(), other.getAmount()) != 0) {
            return false;
        }
        if (Double.compare(this.getCommission(), other.getCommission()) != 0) {
            return false;
        }
        if (Double.compare(this.getCreditLimit(), other.getCreditLimit()) != 0) {
            return false;
        }
        // Booleans and ints compare with != directly; for example, a netType of -1 (the default)
        // against an explicit 0 returns false.
        if (this.isHedged() != other.isHedged()) {
            return false;
        }
        if (this.getNetType() != other.getNetType()) {
            return false;
        }
        if (this.getUserType() != other.getUserType()) {
            return false;
        }
        if (Double.compare(this.getNewPosMargin(), other.getNewPosMargin()) != 0) {
            return false;
        }
        if (Double.compare(this.getHedgePosMargin(), other.getHedgePosMargin()) != 0) {
            return false;
        }
        if (Double.compare(this.getFixedAmountMarginAlert(), other.getFixedAmountMarginAlert()) != 0) {
            return false;
        }
        if (Double.compare(this.getFixedAmountMarginCall(), other.getFixedAmountMarginCall()) != 0) {
            return false;
        }
        if (Double.compare(this.getFixedAmountMarginCut(), other.getFixedAmountMarginCut()) != 0) {
            return false;
        }
        if (this.getAutoLock() != other.getAutoLock()) {
            return false;
        }
        if (this.getAutoLockCount() != other.getAutoLockCount()) {
            return false;
        }
        if (this.isWaitBalanceUpdate() != other.isWaitBalanceUpdate()) {
            return false;
        }
        if (Double.compare(this.getPrimaryBalance(), other.getPrimaryBalance()) != 0) {
            return false;
        }
        if (Double.compare(this.getSecondaryBalance(), other.getSecondaryBalance()) != 0) {
            return false;
        }
        if (Double.compare(this.getLastBalance(), other.getLastBalance()) != 0) {
            return false;
        }
        if (this.getPositionCount() != other.getPositionCount()) {
            return false;
        }
        if (Double.compare(this.getFixedSettlementExRate(), other.getFixedSettlementExRate()) != 0) {
            return false;
        }
        if (Double.compare(this.getHkgSettlementExRate(), other.getHkgSettlementExRate()) != 0) {
            return false;
        }
        if (Double.compare(this.getDayPNL(), other.getDayPNL()) != 0) {
            return false;
        }
        if (Double.compare(this.getMinLotLimit(), other.getMinLotLimit()) != 0) {
            return false;
        }
        if (Double.compare(this.getMinLotIncrementUnit(), other.getMinLotIncrementUnit()) != 0) {
            return false;
        }
        if (Double.compare(this.getCreditRatio(), other.getCreditRatio()) != 0) {
            return false;
        }
        if (this.getDelay() != other.getDelay()) {
            return false;
        }
        if (Double.compare(this.getBalin(), other.getBalin()) != 0) {
            return false;
        }
        if (Double.compare(this.getAbalin(), other.getAbalin()) != 0) {
            return false;
        }
        // Each String pair is null-safe: two nulls are equal, null against a non-null value is
        // unequal, and otherwise String.equals decides, case-sensitively.
        String this$aeHierarchy = this.getAeHierarchy();
        String other$aeHierarchy = other.getAeHierarchy();
        if (this$aeHierarchy == null ? other$aeHierarchy != null : !this$aeHierarchy.equals(other$aeHierarchy)) {
            return false;
        }
        String this$accExec = this.getAccExec();
        String other$accExec = other.getAccExec();
        if (this$accExec == null ? other$accExec != null : !this$accExec.equals(other$accExec)) {
            return false;
        }
        String this$account = this.getAccount();
        String other$account = other.getAccount();
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) {
            return false;
        }
        String this$settleCurr = this.getSettleCurr();
        String other$settleCurr = other.getSettleCurr();
        if (this$settleCurr == null ? other$settleCurr != null : !this$settleCurr.equals(other$settleCurr)) {
            return false;
        }
        String this$marginCurr = this.getMarginCurr();
        String other$marginCurr = other.getMarginCurr();
        if (this$marginCurr == null ? other$marginCurr != null : !this$marginCurr.equals(other$marginCurr)) {
            return false;
        }
        String this$group = this.getGroup();
        String other$group = other.getGroup();
        if (this$group == null ? other$group != null : !this$group.equals(other$group)) {
            return false;
        }
        String this$securityRef = this.getSecurityRef();
        String other$securityRef = other.getSecurityRef();
        if (this$securityRef == null ? other$securityRef != null : !this$securityRef.equals(other$securityRef)) {
            return false;
        }
        String this$syncNumber = this.getSyncNumber();
        String other$syncNumber = other.getSyncNumber();
        if (this$syncNumber == null ? other$syncNumber != null : !this$syncNumber.equals(other$syncNumber)) {
            return false;
        }
        String this$positionSyncNumber = this.getPositionSyncNumber();
        String other$positionSyncNumber = other.getPositionSyncNumber();
        if (this$positionSyncNumber == null ? other$positionSyncNumber != null : !this$positionSyncNumber.equals(other$positionSyncNumber)) {
            return false;
        }
        String this$depositMade = this.getDepositMade();
        String other$depositMade = other.getDepositMade();
        // depositMade is the last field checked; reaching the return below means all 43 fields
        // matched.
        if (this$depositMade == null ? other$depositMade != null : !this$depositMade.equals(other$depositMade)) return false;
        return true;
    }

    /**
     * Builds the hash from the same 43 fields, in the same order equals checks them, by repeatedly
     * multiplying the running result by 59 and adding each field's part; int overflow simply
     * wraps. Equal records therefore always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 1;
        // Folds a double's 64 bits into an int by XOR-ing the high half into the low half. For 1.0
        // the bits are 0x3FF0000000000000, the shifted value is 0x3FF00000, and the cast keeps
        // 0x3FF00000 (1072693248); 0.0 gives 0 while -0.0 gives 0x80000000, matching the split
        // Double.compare makes in equals.
        long $balance = Double.doubleToLongBits(this.getBalance());
        result = result * 59 + (int)($balance >>> 32 ^ $balance);
        long $partialEquity = Double.doubleToLongBits(this.getPartialEquity());
        result = result * 59 + (int)($partialEquity >>> 32 ^ $partialEquity);
        long $exposure = Double.doubleToLongBits(this.getExposure());
        result = result * 59 + (int)($exposure >>> 32 ^ $exposure);
        long $initialMarginFromServer = Double.doubleToLongBits(this.getInitialMarginFromServer());
        result = result * 59 + (int)($initialMarginFromServer >>> 32 ^ $initialMarginFromServer);
        long $leverage = Double.doubleToLongBits(this.getLeverage());
        result = result * 59 + (int)($leverage >>> 32 ^ $leverage);
        long $equityRatio = Double.doubleToLongBits(this.getEquityRatio());
        result = result * 59 + (int)($equityRatio >>> 32 ^ $equityRatio);
        long $amount = Double.doubleToLongBits(this.getAmount());
        result = result * 59 + (int)($amount >>> 32 ^ $amount);
        long $commission = Double.doubleToLongBits(this.getCommission());
        result = result * 59 + (int)($commission >>> 32 ^ $commission);
        long $creditLimit = Double.doubleToLongBits(this.getCreditLimit());
        result = result * 59 + (int)($creditLimit >>> 32 ^ $creditLimit);
        // A boolean adds 79 when true and 97 when false, so flipping hedged or waitBalanceUpdate
        // always changes its part of the sum.
        result = result * 59 + (this.isHedged() ? 79 : 97);
        // Int fields are added as they are, so a negative netType such as the -1 default lowers
        // the running sum directly.
        result = result * 59 + this.getNetType();
        result = result * 59 + this.getUserType();
        long $newPosMargin = Double.doubleToLongBits(this.getNewPosMargin());
        result = result * 59 + (int)($newPosMargin >>> 32 ^ $newPosMargin);
        long $hedgePosMargin = Double.doubleToLongBits(this.getHedgePosMargin());
        result = result * 59 + (int)($hedgePosMargin >>> 32 ^ $hedgePosMargin);
        long $fixedAmountMarginAlert = Double.doubleToLongBits(this.getFixedAmountMarginAlert());
        result = result * 59 + (int)($fixedAmountMarginAlert >>> 32 ^ $fixedAmountMarginAlert);
        long $fixedAmountMarginCall = Double.doubleToLongBits(this.getFixedAmountMarginCall());
        result = result * 59 + (int)($fixedAmountMarginCall >>> 32 ^ $fixedAmountMarginCall);
        long $fixedAmountMarginCut = Double.doubleToLongBits(this.getFixedAmountMarginCut());
        result = result * 59 + (int)($fixedAmountMarginCut >>> 32 ^ $fixedAmountMarginCut);
        result = result * 59 + this.getAutoLock();
        result = result * 59 + this.getAutoLockCount();
        result = result * 59 + (this.isWaitBalanceUpdate() ? 79 : 97);
        long $primaryBalance = Double.doubleToLongBits(this.getPrimaryBalance());
        result = result * 59 + (int)($primaryBalance >>> 32 ^ $primaryBalance);
        long $secondaryBalance = Double.doubleToLongBits(this.getSecondaryBalance());
        result = result * 59 + (int)($secondaryBalance >>> 32 ^ $secondaryBalance);
        long $lastBalance = Double.doubleToLongBits(this.getLastBalance());
        result = result * 59 + (int)($lastBalance >>> 32 ^ $lastBalance);
        result = result * 59 + this.getPositionCount();
        long $fixedSettlementExRate = Double.doubleToLongBits(this.getFixedSettlementExRate());
        result = result * 59 + (int)($fixedSettlementExRate >>> 32 ^ $fixedSettlementExRate);
        long $hkgSettlementExRate = Double.doubleToLongBits(this.getHkgSettlementExRate());
        result = result * 59 + (int)($hkgSettlementExRate >>> 32 ^ $hkgSettlementExRate);
        long $dayPNL = Double.doubleToLongBits(this.getDayPNL());
        result = result * 59 + (int)($dayPNL >>> 32 ^ $dayPNL);
        long $minLotLimit = Double.doubleToLongBits(this.getMinLotLimit());
        result = result * 59 + (int)($minLotLimit >>> 32 ^ $minLotLimit);
        long $minLotIncrementUnit = Double.doubleToLongBits(this.getMinLotIncrementUnit());
        result = result * 59 + (int)($minLotIncrementUnit >>> 32 ^ $minLotIncrementUnit);
        long $creditRatio = Double.doubleToLongBits(this.getCreditRatio());
        result = result * 59 + (int)($creditRatio >>> 32 ^ $creditRatio);
        result = result * 59 + this.getDelay();
        long $balin = Double.doubleToLongBits(this.getBalin());
        result = result * 59 + (int)($balin >>> 32 ^ $balin);
        long $abalin = Double.doubleToLongBits(this.getAbalin());
        result = result * 59 + (int)($abalin >>> 32 ^ $abalin);
        // A null String adds 43 in place of a hash, so null fields still move the result and no
        // NullPointerException is thrown.
        String $aeHierarchy = this.getAeHierarchy();
        result = result * 59 + ($aeHierarchy == null ? 43 : $aeHierarchy.hashCode());
        String $accExec = this.getAccExec();
        result = result * 59 + ($accExec == null ? 43 : $accExec.hashCode());
        String $account = this.getAccount();
        result = result * 59 + ($account == null ? 43 : $account.hashCode());
        String $settleCurr = this.getSettleCurr();
        result = result * 59 + ($settleCurr == null ? 43 : $settleCurr.hashCode());
        String $marginCurr = this.getMarginCurr();
        result = result * 59 + ($marginCurr == null ? 43 : $marginCurr.hashCode());
        String $group = this.getGroup();
        result = result * 59 + ($group == null ? 43 : $group.hashCode());
        String $securityRef = this.getSecurityRef();
        result = result * 59 + ($securityRef == null ? 43 : $securityRef.hashCode());
        String $syncNumber = this.getSyncNumber();
        result = result * 59 + ($syncNumber == null ? 43 : $syncNumber.hashCode());
        String $positionSyncNumber = this.getPositionSyncNumber();
        result = result * 59 + ($positionSyncNumber == null ? 43 : $positionSyncNumber.hashCode());
        String $depositMade = this.getDepositMade();
        result = result * 59 + ($depositMade == null ? 43 : $depositMade.hashCode());
        return result;
    }

    public double getAbalin() {
        return this.abalin;
    }

    public String getAccExec() {
        return this.accExec;
    }

    public String getAccount() {
        return this.account;
    }

    public String getAeHierarchy() {
        return this.aeHierarchy;
    }

    public double getAmount() {
        return this.amount;
    }

    public int getAutoLock() {
        return this.autoLock;
    }

    public int getAutoLockCount() {
        return this.autoLockCount;
    }

    public double getBalin() {
        return this.balin;
    }

    public double getCommission() {
        return this.commission;
    }

    public double getCreditLimit() {
        return this.creditLimit;
    }

    /**
     * Lists all 43 fields through their getters in declaration order; null Strings print as "null"
     * and doubles use Double's usual text form, for example 1.0 or NaN.
     */
    @Override
    public String toString() {
        return "BalanceRecord(aeHierarchy=" + this.getAeHierarchy() + ", accExec=" + this.getAccExec() + ", account=" + this.getAccount() + ", settleCurr=" + this.getSettleCurr() + ", balance=" + this.getBalance() + ", partialEquity=" + this.getPartialEquity() + ", exposure=" + this.getExposure() + ", initialMarginFromServer=" + this.getInitialMarginFromServer() + ", leverage=" + this.getLeverage() + ", equityRatio=" + this.getEquityRatio() + ", amount=" + this.getAmount() + ", commission=" + this.getCommission() + ", creditLimit=" + this.getCreditLimit() + ", hedged=" + this.isHedged() + ", netType=" + this.getNetType() + ", userType=" + this.getUserType() + ", marginCurr=" + this.getMarginCurr() + ", newPosMargin=" + this.getNewPosMargin() + ", hedgePosMargin=" + this.getHedgePosMargin() + ", fixedAmountMarginAlert=" + this.getFixedAmountMarginAlert() + ", fixedAmountMarginCall=" + this.getFixedAmountMarginCall() + ", fixedAmountMarginCut=" + this.getFixedAmountMarginCut() + ", autoLock=" + this.getAutoLock() + ", autoLockCount=" + this.getAutoLockCount() + ", waitBalanceUpdate=" + this.isWaitBalanceUpdate() + ", group=" + this.getGroup() + ", primaryBalance=" + this.getPrimaryBalance() + ", secondaryBalance=" + this.getSecondaryBalance() + ", lastBalance=" + this.getLastBalance() + ", positionCount=" + this.getPositionCount() + ", fixedSettlementExRate=" + this.getFixedSettlementExRate() + ", hkgSettlementExRate=" + this.getHkgSettlementExRate() + ", dayPNL=" + this.getDayPNL() + ", securityRef=" + this.getSecurityRef() + ", syncNumber=" + this.getSyncNumber() + ", positionSyncNumber=" + this.getPositionSyncNumber() + ", depositMade=" + this.getDepositMade() + ", minLotLimit=" + this.getMinLotLimit() + ", minLotIncrementUnit=" + this.getMinLotIncrementUnit() + ", creditRatio=" + this.getCreditRatio() + ", delay=" + this.getDelay() + ", balin=" + this.getBalin() + ", abalin=" + this.getAbalin() + ")";
    }

    public double getCreditRatio() {
        return this.creditRatio;
    }

    public int getDelay() {
        return this.delay;
    }

    public String getDepositMade() {
        return this.depositMade;
    }

    public double getEquityRatio() {
        return this.equityRatio;
    }

    public double getExposure() {
        return this.exposure;
    }

    public double getFixedAmountMarginAlert() {
        return this.fixedAmountMarginAlert;
    }

    /**
     * Mutable holder for the values of one record before it is built; it can be reused, and each
     * build() copies the current values into a new record, so setters called later never change
     * records built earlier.
     */
    public static class BalanceRecordBuilder {
        /**
         * Fields without a paired Set flag go to the record unchanged, so an untouched one arrives
         * as 0, 0.0, false or null.
         */
        private String aeHierarchy;
        private String accExec;
        private String account;
        private String settleCurr;
        private double balance;
        private double partialEquity;
        private double exposure;
        private double initialMarginFromServer;
        /**
         * Each xxxSet flag marks that its setter has run, which lets build tell an explicit 0,
         * false or null apart from a field never set; for leverage, setLeverage(0.0) yields 0.0
         * whereas no call yields 1.0.
         */
        private boolean leverageSet;
        private double leverage;
        private boolean equityRatioSet;
        private double equityRatio;
        private boolean amountSet;
        private double amount;
        private boolean commissionSet;
        private double commission;
        private boolean creditLimitSet;
        private double creditLimit;
        private boolean hedgedSet;
        private boolean hedged;
        private boolean netTypeSet;
        private int netType;
        private boolean userTypeSet;
        private int userType;
        private String marginCurr;
        private double newPosMargin;
        private double hedgePosMargin;
        private boolean fixedAmountMarginAlertSet;
        private double fixedAmountMarginAlert;
        private boolean fixedAmountMarginCallSet;
        private double fixedAmountMarginCall;
        private boolean fixedAmountMarginCutSet;
        private double fixedAmountMarginCut;
        private boolean autoLockSet;
        private int autoLock;
        private boolean autoLockCountSet;
        private int autoLockCount;
        private boolean waitBalanceUpdateSet;
        private boolean waitBalanceUpdate;
        private String group;
        private boolean primaryBalanceSet;
        private double primaryBalance;
        private boolean secondaryBalanceSet;
        private double secondaryBalance;
        private boolean lastBalanceSet;
        private double lastBalance;
        private int positionCount;
        private boolean fixedSettlementExRateSet;
        private double fixedSettlementExRate;
        private boolean hkgSettlementExRateSet;
        private double hkgSettlementExRate;
        private double dayPNL;
        private boolean securityRefSet;
        private String securityRef;
        private boolean syncNumberSet;
        private String syncNumber;
        private boolean positionSyncNumberSet;
        private String positionSyncNumber;
        private boolean depositMadeSet;
        private String depositMade;
        private double minLotLimit;
        private double minLotIncrementUnit;
        private double creditRatio;
        private int delay;
        private double balin;
        private double abalin;

        /**
         * Package-private, so code outside this package gets a builder only through
         * BalanceRecord.newBuilder() or toBuilder().
         */
        BalanceRecordBuilder() {
        }

        /**
         * Unflagged setter: the value goes to the record as is, and calling it again simply
         * overwrites the earlier value.
         */
        public BalanceRecordBuilder setAbalin(double abalin) {
            this.abalin = abalin;
            return this;
        }

        public BalanceRecordBuilder setAccount(String account) {
            this.account = account;
            return this;
        }

        public BalanceRecordBuilder setAeHierarchy(String aeHierarchy) {
            this.aeHierarchy = aeHierarchy;
            return this;
        }

        public BalanceRecordBuilder setBalin(double balin) {
            this.balin = balin;
            return this;
        }

        /**
         * Flagged setter: stores the value and marks it set; a second call overwrites the value
         * while the flag stays true, so nothing on this builder returns the field to its default.
         */
        public BalanceRecordBuilder setCommission(double commission) {
            this.commission = commission;
            this.commissionSet = true;
            return this;
        }

        public BalanceRecordBuilder setCreditLimit(double creditLimit) {
            this.creditLimit = creditLimit;
            this.creditLimitSet = true;
            return this;
        }

        public BalanceRecordBuilder setCreditRatio(double creditRatio) {
            this.creditRatio = creditRatio;
            return this;
        }

        public BalanceRecordBuilder setDayPNL(double dayPNL) {
            this.dayPNL = dayPNL;
            return this;
        }

        /**
         * An explicit 0.0 here builds the same record as leaving it unset, because the equity
         * ratio default is also 0.0; the flag matters only for fields whose default is nonzero.
         */
        public BalanceRecordBuilder setEquityRatio(double equityRatio) {
            this.equityRatio = equityRatio;
            this.equityRatioSet = true;
            return this;
        }

        public BalanceRecordBuilder setExposure(double exposure) {
            this.exposure = exposure;
            return this;
        }

        /**
         * Any value passed here, including 0.0, replaces the -1.0 default for the alert threshold.
         */
        public BalanceRecordBuilder setFixedAmountMarginAlert(double fixedAmountMarginAlert) {
            this.fixedAmountMarginAlert = fixedAmountMarginAlert;
            this.fixedAmountMarginAlertSet = true;
            return this;
        }

        public BalanceRecordBuilder setFixedAmountMarginCall(double fixedAmountMarginCall) {
            this.fixedAmountMarginCall = fixedAmountMarginCall;
            this.fixedAmountMarginCallSet = true;
            return this;
        }

        public BalanceRecordBuilder setFixedAmountMarginCut(double fixedAmountMarginCut) {
            this.fixedAmountMarginCut = fixedAmountMarginCut;
            this.fixedAmountMarginCutSet = true;
            return this;
        }

        /**
         * Passing 0.0 stores a zero rate in the record instead of the 1.0 default.
         */
        public BalanceRecordBuilder setFixedSettlementExRate(double fixedSettlementExRate) {
            this.fixedSettlementExRate = fixedSettlementExRate;
            this.fixedSettlementExRateSet = true;
            return this;
        }

        public BalanceRecordBuilder setHedgePosMargin(double hedgePosMargin) {
            this.hedgePosMargin = hedgePosMargin;
            return this;
        }

        public BalanceRecordBuilder setHkgSettlementExRate(double hkgSettlementExRate) {
            this.hkgSettlementExRate = hkgSettlementExRate;
            this.hkgSettlementExRateSet = true;
            return this;
        }

        public BalanceRecordBuilder setInitialMarginFromServer(double initialMarginFromServer) {
            this.initialMarginFromServer = initialMarginFromServer;
            return this;
        }

        public BalanceRecordBuilder setLastBalance(double lastBalance) {
            this.lastBalance = lastBalance;
            this.lastBalanceSet = true;
            return this;
        }

        public BalanceRecordBuilder setLeverage(double leverage) {
            this.leverage = leverage;
            this.leverageSet = true;
            return this;
        }

        public BalanceRecordBuilder setMinLotIncrementUnit(double minLotIncrementUnit) {
            this.minLotIncrementUnit = minLotIncrementUnit;
            return this;
        }

        public BalanceRecordBuilder setMinLotLimit(double minLotLimit) {
            this.minLotLimit = minLotLimit;
            return this;
        }

        public BalanceRecordBuilder setNewPosMargin(double newPosMargin) {
            this.newPosMargin = newPosMargin;
            return this;
        }

        public BalanceRecordBuilder setPartialEquity(double partialEquity) {
            this.partialEquity = partialEquity;
            return this;
        }

        public BalanceRecordBuilder setPrimaryBalance(double primaryBalance) {
            this.primaryBalance = primaryBalance;
            this.primaryBalanceSet = true;
            return this;
        }

        public BalanceRecordBuilder setSecondaryBalance(double secondaryBalance) {
            this.secondaryBalance = secondaryBalance;
            this.secondaryBalanceSet = true;
            return this;
        }

        public BalanceRecordBuilder setAccExec(String accExec) {
            this.accExec = accExec;
            return this;
        }

        public BalanceRecordBuilder setAmount(double amount) {
            this.amount = amount;
            this.amountSet = true;
            return this;
        }

        public BalanceRecordBuilder setBalance(double balance) {
            this.balance = balance;
            return this;
        }

        /**
         * Passing null stores null in the record, not the "0" default, because the flag is set
         * regardless of the value.
         */
        public BalanceRecordBuilder setDepositMade(String depositMade) {
            this.depositMade = depositMade;
            this.depositMadeSet = true;
            return this;
        }

        public BalanceRecordBuilder setGroup(String group) {
            this.group = group;
            return this;
        }

        public BalanceRecordBuilder setMarginCurr(String marginCurr) {
            this.marginCurr = marginCurr;
            return this;
        }

        public BalanceRecordBuilder setPositionSyncNumber(String positionSyncNumber) {
            this.positionSyncNumber = positionSyncNumber;
            this.positionSyncNumberSet = true;
            return this;
        }

        /**
         * Since the default is also null, setSecurityRef(null) and never calling this give the
         * same record.
         */
        public BalanceRecordBuilder setSecurityRef(String securityRef) {
            this.securityRef = securityRef;
            this.securityRefSet = true;
            return this;
        }

        public BalanceRecordBuilder setSettleCurr(String settleCurr) {
            this.settleCurr = settleCurr;
            return this;
        }

        /**
         * Passing null here gives a null syncNumber, whereas never calling it gives the empty
         * string.
         */
        public BalanceRecordBuilder setSyncNumber(String syncNumber) {
            this.syncNumber = syncNumber;
            this.syncNumberSet = true;
            return this;
        }

        public BalanceRecordBuilder setAutoLock(int autoLock) {
            this.autoLock = autoLock;
            this.autoLockSet = true;
            return this;
        }

        /**
         * An explicit 0 yields an auto-lock count of 0 rather than the default 3.
         */
        public BalanceRecordBuilder setAutoLockCount(int autoLockCount) {
            this.autoLockCount = autoLockCount;
            this.autoLockCountSet = true;
            return this;
        }

        public BalanceRecordBuilder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        /**
         * An explicit 0 yields netType 0; only an unset builder produces the -1 default.
         */
        public BalanceRecordBuilder setNetType(int netType) {
            this.netType = netType;
            this.netTypeSet = true;
            return this;
        }

        public BalanceRecordBuilder setPositionCount(int positionCount) {
            this.positionCount = positionCount;
            return this;
        }

        public BalanceRecordBuilder setUserType(int userType) {
            this.userType = userType;
            this.userTypeSet = true;
            return this;
        }

        public BalanceRecordBuilder setHedged(boolean hedged) {
            this.hedged = hedged;
            this.hedgedSet = true;
            return this;
        }

        public BalanceRecordBuilder setWaitBalanceUpdate(boolean waitBalanceUpdate) {
            this.waitBalanceUpdate = waitBalanceUpdate;
            this.waitBalanceUpdateSet = true;
            return this;
        }

        /**
         * Resolves each flagged field to its set value or its default, then creates the record.
         * For a new builder given only setBalance(100.0): balance is 100.0, leverage 1.0, netType
         * -1, the three margin thresholds -1.0, autoLockCount 3, depositMade "0", syncNumber "",
         * while exposure stays 0.0 and account stays null. The builder keeps its state, so calling
         * build twice gives two equal records.
         */
        public BalanceRecord build() {
            // Fields whose setter was never called fall back to their defaults.
            double v$leverage = this.leverageSet ? this.leverage : BalanceRecord.defaultLeverage();
            double v$equityRatio = this.equityRatioSet ? this.equityRatio : BalanceRecord.defaultEquityRatio();
            double v$amount = this.amountSet ? this.amount : BalanceRecord.defaultAmount();
            double v$commission = this.commissionSet ? this.commission : BalanceRecord.defaultCommission();
            double v$creditLimit = this.creditLimitSet ? this.creditLimit : BalanceRecord.defaultCreditLimit();
            boolean v$hedged = this.hedgedSet ? this.hedged : BalanceRecord.defaultHedged();
            int v$netType = this.netTypeSet ? this.netType : BalanceRecord.defaultNetType();
            int v$userType = this.userTypeSet ? this.userType : BalanceRecord.defaultUserType();
            double v$fixedAmountMarginAlert = this.fixedAmountMarginAlertSet ? this.fixedAmountMarginAlert : BalanceRecord.defaultFixedAmountMarginAlert();
            double v$fixedAmountMarginCall = this.fixedAmountMarginCallSet ? this.fixedAmountMarginCall : BalanceRecord.defaultFixedAmountMarginCall();
            double v$fixedAmountMarginCut = this.fixedAmountMarginCutSet ? this.fixedAmountMarginCut : BalanceRecord.defaultFixedAmountMarginCut();
            int v$autoLock = this.autoLockSet ? this.autoLock : BalanceRecord.defaultAutoLock();
            int v$autoLockCount = this.autoLockCountSet ? this.autoLockCount : BalanceRecord.defaultAutoLockCount();
            boolean v$waitBalanceUpdate = this.waitBalanceUpdateSet ? this.waitBalanceUpdate : BalanceRecord.defaultWaitBalanceUpdate();
            double v$primaryBalance = this.primaryBalanceSet ? this.primaryBalance : BalanceRecord.defaultPrimaryBalance();
            double v$secondaryBalance = this.secondaryBalanceSet ? this.secondaryBalance : BalanceRecord.defaultSecondaryBalance();
            double v$lastBalance = this.lastBalanceSet ? this.lastBalance : BalanceRecord.defaultLastBalance();
            double v$fixedSettlementExRate = this.fixedSettlementExRateSet ? this.fixedSettlementExRate : BalanceRecord.defaultFixedSettlementExRate();
            double v$hkgSettlementExRate = this.hkgSettlementExRateSet ? this.hkgSettlementExRate : BalanceRecord.defaultHkgSettlementExRate();
            String v$securityRef = this.securityRefSet ? this.securityRef : BalanceRecord.defaultSecurityRef();
            String v$syncNumber = this.syncNumberSet ? this.syncNumber : BalanceRecord.defaultSyncNumber();
            String v$positionSyncNumber = this.positionSyncNumberSet ? this.positionSyncNumber : BalanceRecord.defaultPositionSyncNumber();
            String v$depositMade = this.depositMadeSet ? this.depositMade : BalanceRecord.defaultDepositMade();
            // Arguments go in the constructor's exact order, mixing resolved v$ locals for flagged
            // fields with raw builder fields for the rest; a new field must be placed at the
            // matching position in both lists.
            return new BalanceRecord(this.aeHierarchy, this.accExec, this.account, this.settleCurr, this.balance, this.partialEquity, this.exposure, this.initialMarginFromServer, v$leverage, v$equityRatio, v$amount, v$commission, v$creditLimit, v$hedged, v$netType, v$userType, this.marginCurr, this.newPosMargin, this.hedgePosMargin, v$fixedAmountMarginAlert, v$fixedAmountMarginCall, v$fixedAmountMarginCut, v$autoLock, v$autoLockCount, v$waitBalanceUpdate, this.group, v$primaryBalance, v$secondaryBalance, v$lastBalance, this.positionCount, v$fixedSettlementExRate, v$hkgSettlementExRate, this.dayPNL, v$securityRef, v$syncNumber, v$positionSyncNumber, v$depositMade, this.minLotLimit, this.minLotIncrementUnit, this.creditRatio, this.delay, this.balin, this.abalin);
        }

        /**
         * Prints the raw builder fields, not the resolved values, so an unset leverage shows as
         * leverage$value=0.0 even though build would give 1.0; the $value suffix marks fields that
         * have a default.
         */
        @Override
        public String toString() {
            return "BalanceRecord.BalanceRecordBuilder(aeHierarchy=" + this.aeHierarchy + ", accExec=" + this.accExec + ", account=" + this.account + ", settleCurr=" + this.settleCurr + ", balance=" + this.balance + ", partialEquity=" + this.partialEquity + ", exposure=" + this.exposure + ", initialMarginFromServer=" + this.initialMarginFromServer + ", leverage$value=" + this.leverage + ", equityRatio$value=" + this.equityRatio + ", amount$value=" + this.amount + ", commission$value=" + this.commission + ", creditLimit$value=" + this.creditLimit + ", hedged$value=" + this.hedged + ", netType$value=" + this.netType + ", userType$value=" + this.userType + ", marginCurr=" + this.marginCurr + ", newPosMargin=" + this.newPosMargin + ", hedgePosMargin=" + this.hedgePosMargin + ", fixedAmountMarginAlert$value=" + this.fixedAmountMarginAlert + ", fixedAmountMarginCall$value=" + this.fixedAmountMarginCall + ", fixedAmountMarginCut$value=" + this.fixedAmountMarginCut + ", autoLock$value=" + this.autoLock + ", autoLockCount$value=" + this.autoLockCount + ", waitBalanceUpdate$value=" + this.waitBalanceUpdate + ", group=" + this.group + ", primaryBalance$value=" + this.primaryBalance + ", secondaryBalance$value=" + this.secondaryBalance + ", lastBalance$value=" + this.lastBalance + ", positionCount=" + this.positionCount + ", fixedSettlementExRate$value=" + this.fixedSettlementExRate + ", hkgSettlementExRate$value=" + this.hkgSettlementExRate + ", dayPNL=" + this.dayPNL + ", securityRef$value=" + this.securityRef + ", syncNumber$value=" + this.syncNumber + ", positionSyncNumber$value=" + this.positionSyncNumber + ", depositMade$value=" + this.depositMade + ", minLotLimit=" + this.minLotLimit + ", minLotIncrementUnit=" + this.minLotIncrementUnit + ", creditRatio=" + this.creditRatio + ", delay=" + this.delay + ", balin=" + this.balin + ", abalin=" + this.abalin + ")";
        }
    }
}
