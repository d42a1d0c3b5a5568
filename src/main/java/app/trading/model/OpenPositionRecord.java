/*
 * Holds one open position as a set of public final fields, created through the nested
 * OpenPositionRecordBuilder or copied and changed through toBuilder. Several overridden getters
 * expose fields under other names. getDigits returns orderNo, getCommission returns execPrice,
 * getCommission2 returns commission, getOpenTime returns executedTime and getCloseTime returns
 * createdTime, so callers working through TradeRecord read those values. equals, hashCode and
 * toString cover all 27 fields, reaching several of them through those renamed getters. No candle
 * open or close value is stored here; those accessors pass the record to CandleAccessors.
 */
package app.trading.model;

import app.account.update.OpenPositionImpl;
import app.quote.model.CandleAccessors;
import app.quote.model.TradeRecord;

import java.time.LocalDateTime;

/**
 * Represents a single open position record.
 */
public final class OpenPositionRecord
        implements TradeRecord, OpenPositionImpl.PositionData {

    /**
     * Has no getter of its own and is read through getDigits, which is how equals, hashCode and
     * toString reach it.
     */
    public final int orderNo;
    public final String account;
    /**
     * Returned by getSymbol, the key PositionCalculator uses to find both the contract and the
     * price.
     */
    public final String contractCode;
    public final String tradeDate;
    public final String valueDate;
    public final String strBuySell;
    /**
     * Returned by getVolume; PositionCalculator multiplies it into the price difference.
     */
    public final double amount;
    public final String strDealRate;
    /**
     * Returned by getCommission rather than by a getter named for it, and PositionCalculator reads
     * that getter as the open price.
     */
    public final double execPrice;
    public final double floating;
    public final double interest;
    /**
     * When the builder never sets it, build fills in 0.0 from defaultCommission.
     */
    public final double floatInterest;
    /**
     * Returned by getCommission2, because getCommission already returns execPrice.
     */
    public final double commission;
    public final double initialRatio;
    /**
     * Falls back to 0.0 when the builder never sets it.
     */
    public final double revalueRate;
    public final int dp;
    /**
     * Falls back to 1.0 when the builder never sets it, not to 0.0.
     */
    public final double dSettleToSystemRate;
    /**
     * Like strSettleCurr, this falls back to null when unset, so readers of either field must
     * allow null.
     */
    public final String strGroup;
    public final String strSettleCurr;
    /**
     * Falls back to the text 1.0000 when unset; this class keeps it as a String and never parses
     * it.
     */
    public final String strCounterConvRate;
    public final double newPosMargin;
    public final double hedgePosMargin;
    /**
     * Falls back to an empty string when unset, unlike strGroup and strSettleCurr, which fall back
     * to null.
     */
    public final String synNumber;
    /**
     * Returned by isBuy; it is stored independently of strBuySell, and nothing here derives one
     * from the other.
     */
    public final boolean buyOrSell;
    public final double latestMargin;
    /**
     * Returned by getCloseTime; when unset, it falls back to the clock reading taken at build
     * time.
     */
    public final LocalDateTime createdTime;
    /**
     * Returned by getOpenTime; when unset, it is read by a separate LocalDateTime.now call, so it
     * need not equal a defaulted createdTime.
     */
    public final LocalDateTime executedTime;

    /**
     * Package-private, so code outside this package creates records only through the builder; it
     * stores each argument as given, with no checks, because build has already applied the
     * defaults.
     */
    OpenPositionRecord(int orderNo, String account, String contractCode,
                        String tradeDate, String valueDate, String strBuySell,
                        double amount, String strDealRate, double execPrice,
                        double floating, double interest, double floatInterest,
                        double commission, double initialRatio,
                        double revalueRate, int dp, double dSettleToSystemRate,
                        String strGroup, String strSettleCurr,
                        String strCounterConvRate, double newPosMargin,
                        double hedgePosMargin, String synNumber,
                        boolean buyOrSell, double latestMargin,
                        LocalDateTime createdTime, LocalDateTime executedTime) {
        this.orderNo = orderNo;
        this.account = account;
        this.contractCode = contractCode;
        this.tradeDate = tradeDate;
        this.valueDate = valueDate;
        this.strBuySell = strBuySell;
        this.amount = amount;
        this.strDealRate = strDealRate;
        this.execPrice = execPrice;
        this.floating = floating;
        this.interest = interest;
        this.floatInterest = floatInterest;
        this.commission = commission;
        this.initialRatio = initialRatio;
        this.revalueRate = revalueRate;
        this.dp = dp;
        this.dSettleToSystemRate = dSettleToSystemRate;
        this.strGroup = strGroup;
        this.strSettleCurr = strSettleCurr;
        this.strCounterConvRate = strCounterConvRate;
        this.newPosMargin = newPosMargin;
        this.hedgePosMargin = hedgePosMargin;
        this.synNumber = synNumber;
        this.buyOrSell = buyOrSell;
        this.latestMargin = latestMargin;
        this.createdTime = createdTime;
        this.executedTime = executedTime;
    }

    /**
     * Called from build only when setCreatedTime was never called, so the clock is read at build
     * time and not when the builder was created.
     */
    private static LocalDateTime defaultCreatedTime() {
        return LocalDateTime.now();
    }

    /**
     * Called separately from defaultCreatedTime, so two defaulted times from one build can differ
     * slightly.
     */
    private static LocalDateTime defaultExecutedTime() {
        return LocalDateTime.now();
    }

    /**
     * Returns an empty builder; any field without a default stays at its Java zero value (0, 0.0,
     * false or null) unless a setter is called.
     */
    public static OpenPositionRecordBuilder builder() {
        return new OpenPositionRecordBuilder();
    }

    public String getSynNumber() {
        return this.synNumber;
    }

    public String getTradeDate() {
        return this.tradeDate;
    }

    public String getValueDate() {
        return this.valueDate;
    }

    /**
     * Copies every field through the builder's setters, which also raise each $set flag, so build
     * reuses these values instead of the defaults. Copied times stay as they were rather than
     * becoming the current time, and a null strGroup stays null. To get a changed copy, set one
     * field on the returned builder and call build.
     */
    public OpenPositionRecordBuilder toBuilder() {
        return new OpenPositionRecordBuilder().setOrderNo(this.orderNo)
            .setAccount(this.account)
            .setContractCode(this.contractCode)
            .setTradeDate(this.tradeDate)
            .setValueDate(this.valueDate)
            .setStrBuySell(this.strBuySell)
            .setAmount(this.amount)
            .setStrDealRate(this.strDealRate)
            .setExecPrice(this.execPrice)
            .setFloating(this.floating)
            .setInterest(this.interest)
            .setFloatInterest(this.floatInterest)
            .setCommission(this.commission)
            .setInitialRatio(this.initialRatio)
            .setRevalueRate(this.revalueRate)
            .setDp(this.dp)
            .setDSettleToSystemRate(this.dSettleToSystemRate)
            .setStrGroup(this.strGroup)
            .setStrSettleCurr(this.strSettleCurr)
            .setStrCounterConvRate(this.strCounterConvRate)
            .setNewPosMargin(this.newPosMargin)
            .setHedgePosMargin(this.hedgePosMargin)
            .setSynNumber(this.synNumber)
            .setBuyOrSell(this.buyOrSell)
            .setLatestMargin(this.latestMargin)
            .setCreatedTime(this.createdTime)
            .setExecutedTime(this.executedTime);
    }

    @Override
    public String getSymbol() {
        return this.contractCode;
    }

    @Override
    public double getVolume() {
        return this.amount;
    }

    @Override
    public int getDigits() {
        // Returns orderNo, so any caller reading digits through this record gets the order number.
        return this.orderNo;
    }

    /**
     * Compares every field. Doubles go through Double.compare, so NaN equals NaN but 0.0 and -0.0
     * differ, and object fields use a null-safe equals. This agrees with hashCode, which hashes
     * the raw bits of each double.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OpenPositionRecord)) return false;
        final OpenPositionRecord other = (OpenPositionRecord)o;
        if (this.getDigits() != other.getDigits()) return false;
        if (Double.compare(this.getVolume(), other.getVolume()) != 0) return false;
        // getCommission compares execPrice; the commission field itself is checked a few lines
        // below through getCommission2.
        if (Double.compare(this.getCommission(), other.getCommission()) != 0) return false;
        if (Double.compare(this.getFloating(), other.getFloating()) != 0) return false;
        if (Double.compare(this.getInterest(), other.getInterest()) != 0) return false;
        if (Double.compare(this.getFloatInterest(), other.getFloatInterest()) != 0) return false;
        if (Double.compare(this.getCommission2(), other.getCommission2()) != 0) return false;
        if (Double.compare(this.getInitialRatio(), other.getInitialRatio()) != 0) return false;
        if (Double.compare(this.getRevalueRate(), other.getRevalueRate()) != 0) return false;
        if (this.getDp() != other.getDp()) return false;
        if (Double.compare(this.getDSettleToSystemRate(), other.getDSettleToSystemRate()) != 0) return false;
        if (Double.compare(this.getNewPosMargin(), other.getNewPosMargin()) != 0) return false;
        if (Double.compare(this.getHedgePosMargin(), other.getHedgePosMargin()) != 0) return false;
        if (this.isBuy() != other.isBuy()) return false;
        if (Double.compare(this.getLatestMargin(), other.getLatestMargin()) != 0) return false;
        final Object this$account = this.getAccount();
        final Object other$account = other.getAccount();
        if (this$account == null) {
            if (other$account != null) return false;
        } else if (!((Object)this$account).equals(other$account)) return false;
        final Object this$contractCode = this.getSymbol();
        final Object other$contractCode = other.getSymbol();
        if (this$contractCode == null) {
            if (other$contractCode != null) return false;
        } else if (!((Object)this$contractCode).equals(other$contractCode)) return false;
        final Object this$tradeDate = this.getTradeDate();
        final Object other$tradeDate = other.getTradeDate();
        if (this$tradeDate == null) {
            if (other$tradeDate != null) return false;
        } else if (!((Object)this$tradeDate).equals(other$tradeDate)) return false;
        final Object this$valueDate = this.getValueDate();
        final Object other$valueDate = other.getValueDate();
        if (this$valueDate == null) {
            if (other$valueDate != null) return false;
        } else if (!((Object)this$valueDate).equals(other$valueDate)) return false;
        final Object this$strBuySell = this.getStrBuySell();
        final Object other$strBuySell = other.getStrBuySell();
        if (this$strBuySell == null) {
            if (other$strBuySell != null) return false;
        } else if (!((Object)this$strBuySell).equals(other$strBuySell)) return false;
        final Object this$strDealRate = this.getStrDealRate();
        final Object other$strDealRate = other.getStrDealRate();
        if (this$strDealRate == null) {
            if (other$strDealRate != null) return false;
        } else if (!((Object)this$strDealRate).equals(other$strDealRate)) return false;
        final Object this$strGroup = this.getStrGroup();
        final Object other$strGroup = other.getStrGroup();
        if (this$strGroup == null) {
            if (other$strGroup != null) return false;
        } else if (!((Object)this$strGroup).equals(other$strGroup)) return false;
        final Object this$strSettleCurr = this.getStrSettleCurr();
        final Object other$strSettleCurr = other.getStrSettleCurr();
        if (this$strSettleCurr == null) {
            if (other$strSettleCurr != null) return false;
        } else if (!((Object)this$strSettleCurr).equals(other$strSettleCurr)) return false;
        final Object this$strCounterConvRate = this.getStrCounterConvRate();
        final Object other$strCounterConvRate = other.getStrCounterConvRate();
        if (this$strCounterConvRate == null) {
            if (other$strCounterConvRate != null) return false;
        } else if (!((Object)this$strCounterConvRate).equals(other$strCounterConvRate)) return false;
        final Object this$synNumber = this.getSynNumber();
        final Object other$synNumber = other.getSynNumber();
        if (this$synNumber == null) {
            if (other$synNumber != null) return false;
        } else if (!((Object)this$synNumber).equals(other$synNumber)) return false;
        // getCloseTime reads createdTime. Two builds that leave both times unset match here only
        // if the clock gave the same reading for both.
        final Object this$createdTime = this.getCloseTime();
        final Object other$createdTime = other.getCloseTime();
        if (this$createdTime == null) {
            if (other$createdTime != null) return false;
        } else if (!((Object)this$createdTime).equals(other$createdTime)) return false;
        final Object this$executedTime = this.getOpenTime();
        final Object other$executedTime = other.getOpenTime();
        if (this$executedTime == null) {
            if (other$executedTime != null) return false;
            // Two null times count as equal, and this ends the comparison with a match.
            return true;
        }
        else if (!((Object)this$executedTime).equals(other$executedTime)) return false;
        return true;
    }

    @Override
    public boolean isBuy() {
        return this.buyOrSell;
    }

    @Override
    public double getFloating() {
        return this.floating;
    }

    @Override
    public LocalDateTime getOpenTime() {
        return this.executedTime;
    }

    /**
     * Folds in the same fields as equals, in the same order. It starts at 1 and multiplies by 59
     * before adding each value. A double adds the XOR of the high and low halves of its bits, a
     * boolean adds 79 or 97, and a null object adds 43. Example: orderNo 7 gives 1*59+7 = 66, then
     * amount 0.0 gives 66*59+0 = 3894.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getDigits();
        final long $volume = Double.doubleToLongBits(this.getVolume());
        result = result * 59 + (int)($volume ^ $volume >>> 32);
        // getCommission yields execPrice, so this mirrors the execPrice check in equals.
        final long $execPrice = Double.doubleToLongBits(this.getCommission());
        result = result * 59 + (int)($execPrice ^ $execPrice >>> 32);
        final long $floating = Double.doubleToLongBits(this.getFloating());
        result = result * 59 + (int)($floating ^ $floating >>> 32);
        final long $interest = Double.doubleToLongBits(this.getInterest());
        result = result * 59 + (int)($interest ^ $interest >>> 32);
        final long $floatInterest = Double.doubleToLongBits(this.getFloatInterest());
        result = result * 59 + (int)($floatInterest ^ $floatInterest >>> 32);
        final long $commission = Double.doubleToLongBits(this.getCommission2());
        result = result * 59 + (int)($commission ^ $commission >>> 32);
        final long $initialRatio = Double.doubleToLongBits(this.getInitialRatio());
        result = result * 59 + (int)($initialRatio ^ $initialRatio >>> 32);
        final long $revalueRate = Double.doubleToLongBits(this.getRevalueRate());
        result = result * 59 + (int)($revalueRate ^ $revalueRate >>> 32);
        result = result * 59 + this.getDp();
        final long $dSettleToSystemRate = Double.doubleToLongBits(this.getDSettleToSystemRate());
        result = result * 59 + (int)($dSettleToSystemRate ^ $dSettleToSystemRate >>> 32);
        final long $newPosMargin = Double.doubleToLongBits(this.getNewPosMargin());
        result = result * 59 + (int)($newPosMargin ^ $newPosMargin >>> 32);
        final long $hedgePosMargin = Double.doubleToLongBits(this.getHedgePosMargin());
        result = result * 59 + (int)($hedgePosMargin ^ $hedgePosMargin >>> 32);
        result = result * 59 + (this.isBuy() ? 79 : 97);
        final long $latestMargin = Double.doubleToLongBits(this.getLatestMargin());
        result = result * 59 + (int)($latestMargin ^ $latestMargin >>> 32);
        final Object $account = this.getAccount();
        // Adding 43 for null still moves the hash, so a null field and an absent value do not
        // simply drop out.
        result = result * 59 + (($account == null) ? 43 : ((Object)$account).hashCode());
        final Object $contractCode = this.getSymbol();
        result = result * 59 + (($contractCode == null) ? 43 : ((Object)$contractCode).hashCode());
        final Object $tradeDate = this.getTradeDate();
        result = result * 59 + (($tradeDate == null) ? 43 : ((Object)$tradeDate).hashCode());
        final Object $valueDate = this.getValueDate();
        result = result * 59 + (($valueDate == null) ? 43 : ((Object)$valueDate).hashCode());
        final Object $strBuySell = this.getStrBuySell();
        result = result * 59 + (($strBuySell == null) ? 43 : ((Object)$strBuySell).hashCode());
        final Object $strDealRate = this.getStrDealRate();
        result = result * 59 + (($strDealRate == null) ? 43 : ((Object)$strDealRate).hashCode());
        final Object $strGroup = this.getStrGroup();
        result = result * 59 + (($strGroup == null) ? 43 : ((Object)$strGroup).hashCode());
        final Object $strSettleCurr = this.getStrSettleCurr();
        result = result * 59 + (($strSettleCurr == null) ? 43 : ((Object)$strSettleCurr).hashCode());
        final Object $strCounterConvRate = this.getStrCounterConvRate();
        result = result * 59 + (($strCounterConvRate == null) ? 43 : ((Object)$strCounterConvRate).hashCode());
        final Object $synNumber = this.getSynNumber();
        result = result * 59 + (($synNumber == null) ? 43 : ((Object)$synNumber).hashCode());
        final Object $createdTime = this.getCloseTime();
        result = result * 59 + (($createdTime == null) ? 43 : ((Object)$createdTime).hashCode());
        final Object $executedTime = this.getOpenTime();
        result = result * 59 + (($executedTime == null) ? 43 : ((Object)$executedTime).hashCode());
        // Overflow in the multiplications wraps around in int arithmetic, and equal records still
        // give equal results.
        return result;
    }

    @Override
    public double getRevalueRate() {
        return this.revalueRate;
    }

    public String getAccount() {
        return this.account;
    }

    @Override
    public LocalDateTime getCloseTime() {
        // Returns createdTime, not executedTime.
        return this.createdTime;
    }

    @Override
    public double getCommission() {
        // Returns execPrice; the commission field is returned by getCommission2.
        return this.execPrice;
    }

    public double getCommission2() {
        return this.commission;
    }

    public double getDSettleToSystemRate() {
        return this.dSettleToSystemRate;
    }

    public int getDp() {
        return this.dp;
    }

    public double getFloatInterest() {
        return this.floatInterest;
    }

    public double getHedgePosMargin() {
        return this.hedgePosMargin;
    }

    public double getInitialRatio() {
        return this.initialRatio;
    }

    public double getInterest() {
        return this.interest;
    }

    public double getLatestMargin() {
        return this.latestMargin;
    }

    public double getNewPosMargin() {
        return this.newPosMargin;
    }

    public String getStrBuySell() {
        return this.strBuySell;
    }

    public String getStrCounterConvRate() {
        return this.strCounterConvRate;
    }

    public String getStrDealRate() {
        return this.strDealRate;
    }

    public String getStrGroup() {
        return this.strGroup;
    }

    public String getStrSettleCurr() {
        return this.strSettleCurr;
    }

    @Override
    public String toString() {
        // Each value is labelled by its field name but read through the getters, so orderNo,
        // execPrice, commission, createdTime and executedTime each appear under their own label
        // with the matching value.
        return "OpenPositionRecord(orderNo=" + this.getDigits() + ", account="
            + this.getAccount() + ", contractCode=" + this.getSymbol()
            + ", tradeDate=" + this.getTradeDate() + ", valueDate="
            + this.getValueDate() + ", strBuySell=" + this.getStrBuySell()
            + ", amount=" + this.getVolume() + ", strDealRate="
            + this.getStrDealRate() + ", execPrice=" + this.getCommission()
            + ", floating=" + this.getFloating() + ", interest="
            + this.getInterest() + ", floatInterest=" + this.getFloatInterest()
            + ", commission=" + this.getCommission2() + ", initialRatio="
            + this.getInitialRatio() + ", revalueRate=" + this.getRevalueRate()
            + ", dp=" + this.getDp() + ", dSettleToSystemRate="
            + this.getDSettleToSystemRate() + ", strGroup=" + this.getStrGroup()
            + ", strSettleCurr=" + this.getStrSettleCurr()
            + ", strCounterConvRate=" + this.getStrCounterConvRate()
            + ", newPosMargin=" + this.getNewPosMargin()
            + ", hedgePosMargin=" + this.getHedgePosMargin() + ", synNumber="
            + this.getSynNumber() + ", buyOrSell=" + this.isBuy()
            + ", latestMargin=" + this.getLatestMargin() + ", createdTime="
            + this.getCloseTime() + ", executedTime=" + this.getOpenTime()
            + ")";
    }

    /**
     * build uses this only when setDSettleToSystemRate was never called.
     */
    private static double defaultDSettleRate() {
        return 1.0;
    }

    /**
     * build uses this as the fallback for floatInterest. The commission field has no default and
     * no $set flag, so an unset commission stays at the builder's 0.0.
     */
    private static double defaultCommission() {
        return 0.0;
    }

    private static double defaultRevalueRate() {
        return 0.0;
    }

    /**
     * Fallback for strCounterConvRate when unset.
     */
    private static String defaultStrCounterConvRate() {
        return "1.0000";
    }

    /**
     * Because this returns null, an unset strGroup and one explicitly set to null look the same
     * after build.
     */
    private static String defaultStrGroup() {
        return null;
    }

    private static String defaultStrSettleCurr() {
        return null;
    }

    /**
     * An empty string rather than null, so getSynNumber on a built record returns non-null unless
     * setSynNumber(null) was called.
     */
    private static String defaultSynNumber() {
        return "";
    }

    /**
     * Passes this record to CandleAccessors; no field of this class changes, because all of them
     * are final.
     */
    @Override
    public void setOpen(double open) {
        CandleAccessors.setOpen(this, open);
    }

    @Override
    public void setClose(double close) {
        CandleAccessors.setClose(this, close);
    }

    /**
     * The value comes from CandleAccessors for this record, not from any field here.
     */
    @Override
    public double getOpen() {
        return CandleAccessors.getOpen(this);
    }

    @Override
    public double getClose() {
        return CandleAccessors.getClose(this);
    }

    /**
     * Collects values in mutable fields and creates the record in build. For fields paired with a
     * $set flag, build applies a default when the setter was never called. The flag decides, not
     * the value, so setting 0.0 or null still overrides the default. Other fields fall back to
     * Java zero values. Each setter returns this for chaining. build resets nothing, so one
     * builder can produce several records.
     */
    public static class OpenPositionRecordBuilder {
        private double newPosMargin;
        private double hedgePosMargin;
        /**
         * Becomes true once setSynNumber is called, even with null.
         */
        private boolean synNumber$set;
        private String synNumber$value;
        private boolean buyOrSell;
        private double latestMargin;
        private boolean createdTime$set;
        private LocalDateTime createdTime$value;
        private boolean executedTime$set;
        private LocalDateTime executedTime$value;
        private int orderNo;
        private String account;
        private String contractCode;
        private String tradeDate;
        private String valueDate;
        private String strBuySell;
        private double amount;
        private String strDealRate;
        private double execPrice;
        private double floating;
        private double interest;
        private boolean floatInterest$set;
        private double floatInterest$value;
        private double commission;
        private double initialRatio;
        private boolean revalueRate$set;
        private double revalueRate$value;
        private int dp;
        /**
         * Without this flag, an unset rate would become 0.0 instead of the 1.0 default.
         */
        private boolean dSettleToSystemRate$set;
        private double dSettleToSystemRate$value;
        private boolean strGroup$set;
        private String strGroup$value;
        private boolean strSettleCurr$set;
        private String strSettleCurr$value;
        private boolean strCounterConvRate$set;
        private String strCounterConvRate$value;

        /**
         * Package-private; reached through OpenPositionRecord.builder or toBuilder.
         */
        OpenPositionRecordBuilder() {
        }

        public OpenPositionRecordBuilder setAccount(final String account) {
            this.account = account;
            return this;
        }

        /**
         * Sets the commission field; on the built record this is read by getCommission2, while
         * getCommission returns execPrice.
         */
        public OpenPositionRecordBuilder setCommission(final double commission) {
            this.commission = commission;
            return this;
        }

        public OpenPositionRecordBuilder setDSettleToSystemRate(
                final double dSettleToSystemRate) {
            this.dSettleToSystemRate$value = dSettleToSystemRate;
            this.dSettleToSystemRate$set = true;
            return this;
        }

        /**
         * The value given here is what the built record's getCommission returns.
         */
        public OpenPositionRecordBuilder setExecPrice(final double execPrice) {
            this.execPrice = execPrice;
            return this;
        }

        /**
         * Raises the flag, so build keeps this value, even 0.0, instead of the default.
         */
        public OpenPositionRecordBuilder setFloatInterest(
                final double floatInterest) {
            this.floatInterest$value = floatInterest;
            this.floatInterest$set = true;
            return this;
        }

        public OpenPositionRecordBuilder setFloating(final double floating) {
            this.floating = floating;
            return this;
        }

        public OpenPositionRecordBuilder setHedgePosMargin(
                final double hedgePosMargin) {
            this.hedgePosMargin = hedgePosMargin;
            return this;
        }

        public OpenPositionRecordBuilder setInitialRatio(
                final double initialRatio) {
            this.initialRatio = initialRatio;
            return this;
        }

        public OpenPositionRecordBuilder setInterest(final double interest) {
            this.interest = interest;
            return this;
        }

        public OpenPositionRecordBuilder setLatestMargin(
                final double latestMargin) {
            this.latestMargin = latestMargin;
            return this;
        }

        public OpenPositionRecordBuilder setNewPosMargin(
                final double newPosMargin) {
            this.newPosMargin = newPosMargin;
            return this;
        }

        public OpenPositionRecordBuilder setRevalueRate(
                final double revalueRate) {
            this.revalueRate$value = revalueRate;
            this.revalueRate$set = true;
            return this;
        }

        @Override
        public String toString() {
            // Prints the raw $value fields. An unset defaulted field shows 0.0 or null here even
            // though build would fill in its default, and the times show null until set because
            // the clock is read only in build.
            return "OpenPositionRecord.OpenPositionRecordBuilder(orderNo="
                + this.orderNo + ", account=" + this.account
                + ", contractCode=" + this.contractCode + ", tradeDate="
                + this.tradeDate + ", valueDate=" + this.valueDate
                + ", strBuySell=" + this.strBuySell + ", amount=" + this.amount
                + ", strDealRate=" + this.strDealRate + ", execPrice="
                + this.execPrice + ", floating=" + this.floating
                + ", interest=" + this.interest + ", floatInterest$value="
                + this.floatInterest$value + ", commission=" + this.commission
                + ", initialRatio=" + this.initialRatio
                + ", revalueRate$value=" + this.revalueRate$value + ", dp=" + this.dp
                + ", dSettleToSystemRate$value="
                + this.dSettleToSystemRate$value + ", strGroup$value="
                + this.strGroup$value + ", strSettleCurr$value="
                + this.strSettleCurr$value + ", strCounterConvRate$value="
                + this.strCounterConvRate$value + ", newPosMargin="
                + this.newPosMargin + ", hedgePosMargin=" + this.hedgePosMargin
                + ", synNumber$value=" + this.synNumber$value
                + ", buyOrSell=" + this.buyOrSell + ", latestMargin="
                + this.latestMargin + ", createdTime$value="
                + this.createdTime$value + ", executedTime$value="
                + this.executedTime$value + ")";
        }

        public OpenPositionRecordBuilder setAmount(final double amount) {
            this.amount = amount;
            return this;
        }

        public OpenPositionRecordBuilder setContractCode(
                final String contractCode) {
            this.contractCode = contractCode;
            return this;
        }

        public OpenPositionRecordBuilder setStrBuySell(
                final String strBuySell) {
            this.strBuySell = strBuySell;
            return this;
        }

        public OpenPositionRecordBuilder setStrCounterConvRate(
                final String strCounterConvRate) {
            this.strCounterConvRate$value = strCounterConvRate;
            this.strCounterConvRate$set = true;
            return this;
        }

        public OpenPositionRecordBuilder setStrDealRate(
                final String strDealRate) {
            this.strDealRate = strDealRate;
            return this;
        }

        public OpenPositionRecordBuilder setStrGroup(final String strGroup) {
            this.strGroup$value = strGroup;
            this.strGroup$set = true;
            return this;
        }

        public OpenPositionRecordBuilder setStrSettleCurr(
                final String strSettleCurr) {
            this.strSettleCurr$value = strSettleCurr;
            this.strSettleCurr$set = true;
            return this;
        }

        /**
         * Passing null still counts as set, so the record keeps null instead of the empty-string
         * default.
         */
        public OpenPositionRecordBuilder setSynNumber(final String synNumber) {
            this.synNumber$value = synNumber;
            this.synNumber$set = true;
            return this;
        }

        public OpenPositionRecordBuilder setTradeDate(final String tradeDate) {
            this.tradeDate = tradeDate;
            return this;
        }

        public OpenPositionRecordBuilder setValueDate(final String valueDate) {
            this.valueDate = valueDate;
            return this;
        }

        /**
         * Resolves each defaulted field from its flag, then calls the constructor. Example: with
         * only setOrderNo(3) and setAmount(1000.0) called, the record gets floatInterest 0.0,
         * revalueRate 0.0, dSettleToSystemRate 1.0, null strGroup and strSettleCurr,
         * strCounterConvRate 1.0000, an empty synNumber and both times from the clock. All other
         * fields are 0, 0.0, false or null.
         */
        public OpenPositionRecord build() {
            // floatInterest falls back to defaultCommission, which returns 0.0.
            final double floatInterest$value = this.floatInterest$set
                ? this.floatInterest$value
                : OpenPositionRecord.defaultCommission();
            final double revalueRate$value = this.revalueRate$set
                ? this.revalueRate$value
                : OpenPositionRecord.defaultRevalueRate();
            final double dSettleToSystemRate$value =
                this.dSettleToSystemRate$set
                    ? this.dSettleToSystemRate$value
                    : OpenPositionRecord.defaultDSettleRate();
            final String strGroup$value = this.strGroup$set
                ? this.strGroup$value
                : OpenPositionRecord.defaultStrGroup();
            final String strSettleCurr$value = this.strSettleCurr$set
                ? this.strSettleCurr$value
                : OpenPositionRecord.defaultStrSettleCurr();
            final String strCounterConvRate$value =
                this.strCounterConvRate$set
                    ? this.strCounterConvRate$value
                    : OpenPositionRecord.defaultStrCounterConvRate();
            final String synNumber$value = this.synNumber$set
                ? this.synNumber$value
                : OpenPositionRecord.defaultSynNumber();
            // For each unset time the clock is read here, once per build call.
            final LocalDateTime createdTime$value = this.createdTime$set
                ? this.createdTime$value
                : OpenPositionRecord.defaultCreatedTime();
            final LocalDateTime executedTime$value = this.executedTime$set
                ? this.executedTime$value
                : OpenPositionRecord.defaultExecutedTime();
            return new OpenPositionRecord(this.orderNo, this.account,
                this.contractCode, this.tradeDate, this.valueDate,
                this.strBuySell, this.amount, this.strDealRate, this.execPrice,
                this.floating, this.interest, floatInterest$value,
                this.commission, this.initialRatio, revalueRate$value, this.dp,
                dSettleToSystemRate$value, strGroup$value, strSettleCurr$value,
                strCounterConvRate$value, this.newPosMargin,
                this.hedgePosMargin, synNumber$value, this.buyOrSell,
                this.latestMargin, createdTime$value, executedTime$value);
        }

        /**
         * A null passed here is kept and not replaced by the current time.
         */
        public OpenPositionRecordBuilder setExecutedTime(
                final LocalDateTime executedTime) {
            this.executedTime$value = executedTime;
            this.executedTime$set = true;
            return this;
        }

        public OpenPositionRecordBuilder setBuyOrSell(
                final boolean buyOrSell) {
            this.buyOrSell = buyOrSell;
            return this;
        }

        public OpenPositionRecordBuilder setOrderNo(final int orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public OpenPositionRecordBuilder setCreatedTime(
                final LocalDateTime createdTime) {
            this.createdTime$value = createdTime;
            this.createdTime$set = true;
            return this;
        }

        public OpenPositionRecordBuilder setDp(final int dp) {
            this.dp = dp;
            return this;
        }
    }
}
