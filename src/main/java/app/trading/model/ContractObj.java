/*
 * Holds one contract's settings as an immutable value: codes, names in three languages, decimal
 * place, contract size, currencies, bid and ask interest, visibility and trading flags, trailing
 * stop bounds, counter rate and provider quote data. Most values are read through the OrderInfo
 * interface, whose getters return differently named fields; the remaining values have Lombok
 * getters. Instances come from the nested builder, whose build() supplies defaults for three
 * optional fields, and toBuilder() copies every value so a changed copy can be made. equals and
 * hashCode both read the same 25 values through the getters, in the same order, so the two stay
 * consistent.
 */
package app.trading.model;

import app.account.update.OrderInfo;

import java.util.Collections;
import java.util.Map;

import lombok.Getter;

/**
 * Every field is final and assigned only in the constructor, so an instance's fields never change
 * after build(). providerQuoteMap is the exception: it holds whatever map reference the builder
 * received, so this class does not freeze that map's contents.
 */
public final class ContractObj implements OrderInfo {

    /**
     * Lombok generates getEnableDepth(). When the builder never sets this field, the value is "0"
     * from defaultEnableDepth(). An explicit setEnableDepth(null) keeps null instead.
     */
    @Getter
    private final String enableDepth;
    /**
     * Called only from ContractObjBuilder.build(), and only when setEnableDepth was never called
     * on that builder.
     */
    private static String defaultEnableDepth() {
        return "0";
    }

    /**
     * Defaults to null when the builder never sets it, so callers of getProviderQuote() must
     * handle null either way.
     */
    @Getter
    private final String providerQuote;
    private static String defaultProviderQuote() {
        return null;
    }

    /**
     * Each key maps to an array of boxed Doubles. The default is Collections.emptyMap(), so a
     * built instance has a non-null map unless null was passed to the setter explicitly.
     */
    @Getter
    private final Map<String, Double[]> providerQuoteMap;
    /**
     * Collections.emptyMap() returns a shared immutable map, so a caller that tries to put into
     * the default map gets UnsupportedOperationException.
     */
    private static Map<String, Double[]> defaultProviderQuoteMap() {
        return Collections.emptyMap();
    }

    /**
     * There is no getContractCode(); this value is reachable only through OrderInfo.getSymbol(),
     * so code that needs it must use the interface name.
     */
    private final String contractCode;

    @Override
    public String getSymbol(){ return contractCode;}

    private final String contractName;

    /**
     * Each OrderInfo getter in this class returns one field under another name: getAccount gives
     * contractName, getComment symbolNameEN, getStatus symbolNameTC, getTicker symbolNameSC,
     * getCurrency baseCurrency, getPortfolio counterCurrency, getMargin bidInterest, getPrice
     * askInterest, isActive viewable, isConfirmed tradable and getSide orderPips.
     */
    @Override
    public String getAccount(){ return contractName;}

    private final String symbolNameEN;

    @Override
    public String getComment(){ return symbolNameEN;}

    private final String symbolNameTC;

    @Override
    public String getStatus(){ return symbolNameTC;}

    private final String symbolNameSC;

    @Override
    public String getTicker(){ return symbolNameSC;}

    private final int decimalPlace;

    /**
     * Returns the decimal place count, not an amount. For example, a contract built with
     * setDecimalPlace(5) reports getQuantity() == 5.
     */
    @Override
    public int getQuantity(){ return decimalPlace;}

    private final int contractSize;

    /**
     * Returns contractSize unchanged, so setContractSize(100) gives getLeverage() == 100.
     */
    @Override
    public int getLeverage(){ return contractSize;}

    private final String baseCurrency;

    @Override
    public String getCurrency(){ return baseCurrency;}

    private final String counterCurrency;

    @Override
    public String getPortfolio(){ return counterCurrency;}

    private final double bidInterest;

    @Override
    public double getMargin() { return bidInterest;}

    private final double askInterest;

    @Override
    public double getPrice(){ return askInterest;}

    /**
     * Lombok names the getter for a boolean field isBaseCurr(), and that is the method equals and
     * hashCode call.
     */
    @Getter
    private final boolean baseCurr;

    /**
     * viewable and tradable are read only through isActive() and isConfirmed(). The rpt variants
     * further down have their own Lombok getters.
     */
    private final boolean viewable;

    @Override
    public boolean isActive(){ return viewable;}

    private final boolean tradable;

    @Override
    public boolean isConfirmed(){return tradable;}

    @Getter
    private final boolean rptViewable;

    @Getter
    private final boolean rptTradable;

    @Getter
    private final boolean counterDirectQuto;

    @Getter
    private final boolean bsd;

    /**
     * getSide() returns this int unchanged; for example, a builder given setOrderPips(3) yields
     * getSide() == 3.
     */
    private final int orderPips;

    @Override
    public int getSide(){ return orderPips;}

    /**
     * Nothing ties trailingStopMax to trailingStopMin. The constructor stores whatever the builder
     * passes, including a max below the min.
     */
    @Getter
    private final int trailingStopMax;

    @Getter
    private final int trailingStopMin;

    /**
     * equals compares this with Double.compare, and hashCode folds its bit pattern.
     */
    @Getter
    private final double counterRate;



    /**
     * The constructor is package-private, so code outside app.trading.model must go through
     * builder(). build() passes all 25 values positionally in exactly this order. Adding a field
     * therefore means updating the constructor, the builder's fields and setter, build(),
     * toBuilder(), toString(), equals() and hashCode() together.
     */
    ContractObj(String contractCode, String contractName, String symbolNameEN, String symbolNameTC, String symbolNameSC, int decimalPlace, int contractSize, String baseCurrency, String counterCurrency, double bidInterest, double askInterest, boolean baseCurr, boolean viewable,
                boolean tradable, boolean rptViewable, boolean rptTradable, boolean counterDirectQuto, boolean bsd, int orderPips, int trailingStopMax, int trailingStopMin, double counterRate, String providerQuote, Map<String, Double[]> providerQuoteMap, String enableDepth) {

        // Each argument is assigned directly with no null or range check. The map reference is
        // kept exactly as passed.
        this.contractCode=contractCode;
        this.contractName=contractName;
        this.symbolNameEN=symbolNameEN;
        this.symbolNameTC=symbolNameTC;
        this.symbolNameSC=symbolNameSC;
        this.decimalPlace=decimalPlace;
        this.contractSize=contractSize;
        this.baseCurrency=baseCurrency;
        this.counterCurrency=counterCurrency;
        this.bidInterest=bidInterest;
        this.askInterest=askInterest;
        this.baseCurr=baseCurr;
        this.viewable=viewable;
        this.tradable=tradable;
        this.rptViewable = rptViewable;
        this.rptTradable = rptTradable;
        this.counterDirectQuto=counterDirectQuto;
        this.bsd=bsd;
        this.orderPips=orderPips;
        this.trailingStopMax=trailingStopMax;
        this.trailingStopMin=trailingStopMin;
        this.counterRate=counterRate;
        this.providerQuote = providerQuote;
        this.providerQuoteMap = providerQuoteMap;
        this.enableDepth = enableDepth;
    }

    /**
     * The new builder starts from Java defaults: null strings, zero numbers and false flags. The
     * three tracked fields stay unset until their setters run, so build() on an empty builder
     * gives enableDepth "0", a null providerQuote and an empty map.
     */
    public static ContractObjBuilder builder() {
        return new ContractObjBuilder();
    }

    /**
     * Copies all 25 values. Calling setProviderQuote, setProviderQuoteMap and setEnableDepth marks
     * those fields as set, so a copy keeps even a null value rather than falling back to the
     * defaults in build(). For example, a source with enableDepth null yields a copy whose
     * enableDepth is still null, not "0". The copy also shares the same map reference as the
     * original.
     */
    public ContractObjBuilder toBuilder() {
        return new ContractObjBuilder().setContractCode(contractCode).setContractName(contractName)
                .setSymbolNameEN(symbolNameEN).setSymbolNameTC(symbolNameTC).setSymbolNameSC(symbolNameSC)
                .setDecimalPlace(decimalPlace).setContractSize(contractSize).setBaseCurrency(baseCurrency)
                .setCounterCurrency(counterCurrency).setBidInterest(bidInterest).setAskInterest(askInterest)
                .setBaseCurr(baseCurr).setViewable(viewable).setTradable(tradable).setRptViewable(rptViewable)
                .setRptTradable(rptTradable).setCounterDirectQuto(counterDirectQuto).setBsd(bsd)
                .setOrderPips(orderPips).setTrailingStopMax(trailingStopMax).setTrailingStopMin(trailingStopMin)
                .setCounterRate(counterRate).setProviderQuote(providerQuote).setProviderQuoteMap(providerQuoteMap)
                .setEnableDepth(enableDepth);
    }

    @Override
    public String toString(){
        // Prints each value under its field name, not its OrderInfo getter name. providerQuoteMap
        // is printed through Map.toString, so its Double[] values appear as array type-and-hash
        // strings rather than numbers.
        return "ContractObj(contractCode="+contractCode+", contractName="+contractName+", symbolNameEN="+symbolNameEN
                +", symbolNameTC="+symbolNameTC+", symbolNameSC="+symbolNameSC+", decimalPlace="+decimalPlace
                +", contractSize="+contractSize+", baseCurrency="+baseCurrency+", counterCurrency="+counterCurrency
                +", bidInterest="+bidInterest+", askInterest="+askInterest+", baseCurr="+baseCurr+", viewable="
                +viewable+", tradable="+tradable +", rptViewable="+rptViewable+", rptTradable="+rptTradable+", counterDirectQuto="+counterDirectQuto
                +", bsd="+bsd+", orderPips="+orderPips+", trailingStopMax="+trailingStopMax+", trailingStopMin="+trailingStopMin
                +", counterRate="+counterRate+ ", providerQuote=" + providerQuote +", providerQuoteMap=" + providerQuoteMap
                +", enableDepth=" + enableDepth +")";
    }

    /**
     * Checks identity first, then type with instanceof. Because the class is final, instanceof
     * here means exactly ContractObj. It then compares the 15 primitive values before the 10
     * reference values and returns false at the first difference.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ContractObj)) {
            return false;
        } else {
            ContractObj that = (ContractObj)other;
            if (getQuantity() != that.getQuantity()) {
                return false;
            } else if (getLeverage() != that.getLeverage()) {
                return false;
            } else if (Double.compare(getMargin(), that.getMargin()) != 0) {
                return false;
            } else if (Double.compare(getPrice(), that.getPrice()) != 0) {
                return false;
            } else if (isBaseCurr() != that.isBaseCurr()) {
                return false;
            } else if (isActive() != that.isActive()) {
                return false;
            } else if (isConfirmed() != that.isConfirmed()) {
                return false;
            } else if (isRptViewable() != that.isRptViewable()) {
                return false;
            } else if (isRptTradable() != that.isRptTradable()) {
                return false;
            } else if (isCounterDirectQuto() != that.isCounterDirectQuto()) {
                return false;
            } else if (isBsd() != that.isBsd()) {
                return false;
            } else if (getSide() != that.getSide()) {
                return false;
            } else if (getTrailingStopMax() != that.getTrailingStopMax()) {
                return false;
            } else if (getTrailingStopMin() != that.getTrailingStopMin()) {
                return false;
            } else if (Double.compare(getCounterRate(), that.getCounterRate()) != 0) {
                return false;
            } else {
                // Each labeled block passes when both values are null or when this value equals
                // the other. If this value is null but the other isn't, or equals fails, control
                // falls through to return false. The unlabeled checks for status, providerQuote,
                // providerQuoteMap and enableDepth apply the same rule in inverted form.
                label181: {
                    Object this$symbol = getSymbol();
                    Object other$symbol = that.getSymbol();
                    if (this$symbol == null) {
                        if (other$symbol == null) {
                            break label181;
                        }
                    } else if (this$symbol.equals(other$symbol)) {
                        break label181;
                    }

                    return false;
                }

                label174: {
                    Object this$account = getAccount();
                    Object other$account = that.getAccount();
                    if (this$account == null) {
                        if (other$account == null) {
                            break label174;
                        }
                    } else if (this$account.equals(other$account)) {
                        break label174;
                    }

                    return false;
                }

                label167: {
                    Object this$comment = getComment();
                    Object other$comment = that.getComment();
                    if (this$comment == null) {
                        if (other$comment == null) {
                            break label167;
                        }
                    } else if (this$comment.equals(other$comment)) {
                        break label167;
                    }

                    return false;
                }

                Object this$status = getStatus();
                Object other$status = that.getStatus();
                if (this$status == null) {
                    if (other$status != null) {
                        return false;
                    }
                } else if (!this$status.equals(other$status)) {
                    return false;
                }

                label153: {
                    Object this$ticker = getTicker();
                    Object other$ticker = that.getTicker();
                    if (this$ticker == null) {
                        if (other$ticker == null) {
                            break label153;
                        }
                    } else if (this$ticker.equals(other$ticker)) {
                        break label153;
                    }

                    return false;
                }

                label146: {
                    Object this$currency = getCurrency();
                    Object other$currency = that.getCurrency();
                    if (this$currency == null) {
                        if (other$currency == null) {
                            break label146;
                        }
                    } else if (this$currency.equals(other$currency)) {
                        break label146;
                    }

                    return false;
                }

                label139: {
                    Object this$portfolio = getPortfolio();
                    Object other$portfolio = that.getPortfolio();
                    if (this$portfolio == null) {
                        if (other$portfolio == null) {
                            break label139;
                        }
                    } else if (this$portfolio.equals(other$portfolio)) {
                        break label139;
                    }

                    return false;
                }

                Object this$providerQuote = getProviderQuote();
                Object other$providerQuote = that.getProviderQuote();
                if (this$providerQuote == null) {
                    if (other$providerQuote != null) {
                        return false;
                    }
                } else if (!this$providerQuote.equals(other$providerQuote)) {
                    return false;
                }

                // Map.equals compares the Double[] values with the arrays' own equals, which is
                // identity. Two maps with the same keys and equal-valued but separate arrays
                // therefore count as different. The same holds for the map's hashCode.
                Object this$providerQuoteMap = getProviderQuoteMap();
                Object other$providerQuoteMap = that.getProviderQuoteMap();
                if (this$providerQuoteMap == null) {
                    if (other$providerQuoteMap != null) {
                        return false;
                    }
                } else if (!this$providerQuoteMap.equals(other$providerQuoteMap)) {
                    return false;
                }

                Object this$enableDepth = getEnableDepth();
                Object other$enableDepth = that.getEnableDepth();
                if (this$enableDepth == null) {
                    if (other$enableDepth != null) {
                        return false;
                    }
                } else if (!this$enableDepth.equals(other$enableDepth)) {
                    return false;
                }
            }
            // Reached only after all 25 comparisons have passed.
            return true;
        }
    }

    /**
     * Combines the same 25 values as equals, in the same order, with multiplier 59. Integer
     * overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        int result = 1;
        // Worked example: with decimalPlace 2, result becomes 1*59+2 = 61; with contractSize 100
        // next, it becomes 61*59+100 = 3699.
        result = result * 59 + getQuantity();
        result = result * 59 + getLeverage();
        // Folds the 64-bit pattern into 32 bits by XORing its high and low halves, the same scheme
        // Double.hashCode uses.
        long $margin = Double.doubleToLongBits(getMargin());
        result = result * 59 + (int)($margin >>> 32 ^ $margin);
        long $value = Double.doubleToLongBits(getPrice());
        result = result * 59 + (int)($value >>> 32 ^ $value);
        // true adds 79 and false adds 97, so flipping one flag changes the total by 18 at that
        // step, before the later multiplications.
        result = result * 59 + (isBaseCurr() ? 79 : 97);
        result = result * 59 + (isActive() ? 79 : 97);
        result = result * 59 + (isConfirmed() ? 79 : 97);
        result = result * 59 + (isRptViewable() ? 79 : 97);
        result = result * 59 + (isRptTradable() ? 79 : 97);
        result = result * 59 + (isCounterDirectQuto() ? 79 : 97);
        result = result * 59 + (isBsd() ? 79 : 97);
        result = result * 59 + getSide();
        result = result * 59 + getTrailingStopMax();
        result = result * 59 + getTrailingStopMin();
        long $counterRate = Double.doubleToLongBits(getCounterRate());
        result = result * 59 + (int)($counterRate >>> 32 ^ $counterRate);
        Object $symbol = getSymbol();
        // A null reference contributes the constant 43 instead of calling hashCode, so null fields
        // never throw here.
        result = result * 59 + ($symbol == null ? 43 : $symbol.hashCode());
        Object $account = getAccount();
        result = result * 59 + ($account == null ? 43 : $account.hashCode());
        Object $comment = getComment();
        result = result * 59 + ($comment == null ? 43 : $comment.hashCode());
        Object $status = getStatus();
        result = result * 59 + ($status == null ? 43 : $status.hashCode());
        Object $ticker = getTicker();
        result = result * 59 + ($ticker == null ? 43 : $ticker.hashCode());
        Object $currency = getCurrency();
        result = result * 59 + ($currency == null ? 43 : $currency.hashCode());
        Object $portfolio = getPortfolio();
        result = result * 59 + ($portfolio == null ? 43 : $portfolio.hashCode());
        Object $providerQuote = getProviderQuote();
        result = result * 59 + ($providerQuote == null ? 43 : $providerQuote.hashCode());
        Object $providerQuoteMap = getProviderQuoteMap();
        result = result * 59 + ($providerQuoteMap == null ? 43 : $providerQuoteMap.hashCode());
        Object $enableDepth = getEnableDepth();
        result = result * 59 + ($enableDepth == null ? 43 : $enableDepth.hashCode());
        return result;
    }

    /**
     * A mutable builder: each setter overwrites one value and returns the builder for chaining.
     * build() can be called repeatedly, and each call produces a new ContractObj from the
     * builder's current values.
     */
    public static class ContractObjBuilder {
        private String contractCode;
        private String contractName;
        private String symbolNameEN;
        private String symbolNameTC;
        private String symbolNameSC;
        private int decimalPlace;
        private int contractSize;
        private String baseCurrency;
        private String counterCurrency;
        private double bidInterest;
        private double askInterest;
        private boolean baseCurr;
        private boolean viewable;
        private boolean tradable;
        private boolean rptViewable;
        private boolean rptTradable;
        private boolean counterDirectQuto;
        private boolean bsd;
        private int orderPips;
        private int trailingStopMax;
        private int trailingStopMin;
        private double counterRate;
        private String providerQuote;
        private Map<String, Double[]> providerQuoteMap;
        private String enableDepth;
        // when a value was never set, build() falls back to its default
        private boolean providerQuoteSet;
        private boolean providerQuoteMapSet;
        private boolean enableDepthSet;

        /**
         * Package-private, so code outside the package obtains a builder from
         * ContractObj.builder() or toBuilder().
         */
        ContractObjBuilder() {}

        public ContractObjBuilder setAskInterest(final double askInterest) {
            this.askInterest = askInterest;
            return this;
        }

        public ContractObjBuilder setBidInterest(final double bidInterest) {
            this.bidInterest = bidInterest;
            return this;
        }

        public ContractObjBuilder setContractName(final String contractName) {
            this.contractName = contractName;
            return this;
        }

        public ContractObjBuilder setCounterCurrency(final String counterCurrency) {
            this.counterCurrency = counterCurrency;
            return this;
        }

        /**
         * Also records that the value was set. A null passed here therefore survives build()
         * instead of being replaced by "0", and the same rule applies to setProviderQuote and
         * setProviderQuoteMap.
         */
        public ContractObjBuilder setEnableDepth(final String enableDepth) {
            this.enableDepth = enableDepth;
            this.enableDepthSet = true;
            return this;
        }

        public ContractObjBuilder setProviderQuote(final String providerQuote) {
            this.providerQuote = providerQuote;
            this.providerQuoteSet = true;
            return this;
        }

        public ContractObjBuilder setSymbolNameEN(final String symbolNameEN) {
            this.symbolNameEN = symbolNameEN;
            return this;
        }

        public ContractObjBuilder setSymbolNameSC(final String symbolNameSC) {
            this.symbolNameSC = symbolNameSC;
            return this;
        }

        public ContractObjBuilder setSymbolNameTC(final String symbolNameTC) {
            this.symbolNameTC = symbolNameTC;
            return this;
        }

        /**
         * The three defaulted fields print with a $value suffix and show their raw stored values.
         * An unset enableDepth prints null here even though build() would use "0".
         */
        public String toString() {
            return "ContractObj.ContractObjBuilder(contractCode=" + this.contractCode + ", contractName=" + this.contractName + ", symbolNameEN=" + this.symbolNameEN + ", symbolNameTC=" + this.symbolNameTC + ", symbolNameSC=" + this.symbolNameSC + ", decimalPlace=" + this.decimalPlace + ", contractSize=" + this.contractSize + ", baseCurrency=" + this.baseCurrency + ", counterCurrency=" + this.counterCurrency + ", bidInterest=" + this.bidInterest + ", askInterest=" + this.askInterest + ", baseCurr=" + this.baseCurr + ", viewable=" + this.viewable + ", tradable=" + this.tradable + ", rptViewable=" + this.rptViewable + ", rptTradable=" + this.rptTradable + ", counterDirectQuto=" + this.counterDirectQuto + ", bsd=" + this.bsd + ", orderPips=" + this.orderPips + ", trailingStopMax=" + this.trailingStopMax + ", trailingStopMin=" + this.trailingStopMin + ", counterRate=" + this.counterRate + ", providerQuote$value=" + this.providerQuote + ", providerQuoteMap$value=" + this.providerQuoteMap + ", enableDepth$value=" + this.enableDepth + ")";
        }

        public ContractObjBuilder setBaseCurr(final boolean baseCurr) {
            this.baseCurr = baseCurr;
            return this;
        }

        public ContractObjBuilder setBsd(final boolean bsd) {
            this.bsd = bsd;
            return this;
        }

        public ContractObjBuilder setCounterDirectQuto(final boolean counterDirectQuto) {
            this.counterDirectQuto = counterDirectQuto;
            return this;
        }

        public ContractObjBuilder setRptTradable(final boolean rptTradable) {
            this.rptTradable = rptTradable;
            return this;
        }

        public ContractObjBuilder setRptViewable(final boolean rptViewable) {
            this.rptViewable = rptViewable;
            return this;
        }

        public ContractObjBuilder setTradable(final boolean tradable) {
            this.tradable = tradable;
            return this;
        }

        public ContractObjBuilder setViewable(final boolean viewable) {
            this.viewable = viewable;
            return this;
        }

        public ContractObjBuilder setBaseCurrency(final String baseCurrency) {
            this.baseCurrency = baseCurrency;
            return this;
        }

        public ContractObjBuilder setContractCode(final String contractCode) {
            this.contractCode = contractCode;
            return this;
        }

        public ContractObjBuilder setCounterRate(final double counterRate) {
            this.counterRate = counterRate;
            return this;
        }

        public ContractObjBuilder setTrailingStopMax(final int trailingStopMax) {
            this.trailingStopMax = trailingStopMax;
            return this;
        }

        public ContractObjBuilder setTrailingStopMin(final int trailingStopMin) {
            this.trailingStopMin = trailingStopMin;
            return this;
        }

        public ContractObj build() {
            final String $providerQuote = this.providerQuote;
            // The set flag decides, not a null test. If the setter ran, the stored value is used
            // even when null; if it never ran, the default method supplies the value.
            final String providerQuote$value = (this.providerQuoteSet)? $providerQuote: ContractObj.defaultProviderQuote();
            final Map<String, Double[]> $providerQuoteMap = this.providerQuoteMap;
            final Map<String, Double[]> providerQuoteMap$value = (this.providerQuoteMapSet)? $providerQuoteMap: ContractObj.defaultProviderQuoteMap();
            final String $enableDepth = this.enableDepth;
            final String enableDepth$value = (this.enableDepthSet)? $enableDepth: ContractObj.defaultEnableDepth();
            // Arguments go to the constructor in its parameter order. Swapping two neighbours of
            // the same type here, such as the ints trailingStopMax and trailingStopMin, would
            // still compile and would silently exchange their values.
            return new ContractObj(this.contractCode, this.contractName, this.symbolNameEN, this.symbolNameTC, this.symbolNameSC, this.decimalPlace, this.contractSize, this.baseCurrency, this.counterCurrency, this.bidInterest, this.askInterest, this.baseCurr, this.viewable, this.tradable, this.rptViewable, this.rptTradable, this.counterDirectQuto, this.bsd, this.orderPips, this.trailingStopMax, this.trailingStopMin, this.counterRate, providerQuote$value, providerQuoteMap$value, enableDepth$value);
        }

        public ContractObjBuilder setDecimalPlace(final int decimalPlace) {
            this.decimalPlace = decimalPlace;
            return this;
        }

        public ContractObjBuilder setOrderPips(final int orderPips) {
            this.orderPips = orderPips;
            return this;
        }

        public ContractObjBuilder setContractSize(final int contractSize) {
            this.contractSize = contractSize;
            return this;
        }

        /**
         * The map is stored by reference, so the built object and any later toBuilder() copies
         * share it.
         */
        public ContractObjBuilder setProviderQuoteMap(final Map<String, Double[]> providerQuoteMap) {
            this.providerQuoteMap = providerQuoteMap;
            this.providerQuoteMapSet = true;
            return this;
        }
    }
}
