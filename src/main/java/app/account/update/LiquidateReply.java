/*
 * Immutable reply to a market-close (liquidation) request, holding nine values: references,
 * contract code, side flag, three prices, amount and two protective prices. It is built through
 * the nested builder, since the constructor is package-private. Equality covers all nine fields:
 * the doubles are compared with Double.compare, and the strings are compared null-safely. hashCode
 * folds the same fields in the same spirit, so equal replies hash alike.
 */
package app.account.update;

import app.quote.model.CloseMarketOrderResponse;

/**
 * Reply to a liquidation request.
 */
public final class LiquidateReply implements CloseMarketOrderResponse {

    /**
     * Each field is final and set once by the constructor; no field is validated.
     */
    private final String liqRef;
    private final String contractCode;
    private final boolean buyOrSell;
    private final double requestPrice;
    private final double executedPrice;
    private final double amount;
    private final String ocoRef;
    private final double takeProfitPrice;
    private final double stopLossPrice;

    /**
     * Constructs a LiquidateReply.
     *
     * @param liqRef the liq ref
     * @param contractCode the contract code
     * @param buyOrSell the buy or sell
     * @param requestPrice the request price
     * @param executedPrice the executed price
     * @param amount the amount
     * @param ocoRef the oco ref
     * @param takeProfitPrice the take profit price
     * @param stopLossPrice the stop loss price
     */
    LiquidateReply(
            String liqRef,
            String contractCode,
            boolean buyOrSell,
            double requestPrice,
            double executedPrice,
            double amount,
            String ocoRef,
            double takeProfitPrice,
            double stopLossPrice) {
        // Stores values unchecked; null strings are allowed, and equals, hashCode and toString
        // accept them.
        this.liqRef = liqRef;
        this.contractCode = contractCode;
        this.buyOrSell = buyOrSell;
        this.requestPrice = requestPrice;
        this.executedPrice = executedPrice;
        this.amount = amount;
        this.ocoRef = ocoRef;
        this.takeProfitPrice = takeProfitPrice;
        this.stopLossPrice = stopLossPrice;
    }

    /**
     * Builder liquidate request reply impl.
     *
     * @return the liquidate request reply impl
     */
    public static LiquidateReplyBuilder builder() {
        // A new builder starts with null strings, false and 0.0 for every field not set.
        return new LiquidateReplyBuilder();
    }

    
    @Override
    public String getContractCode() {
        return contractCode;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public String getLiqRef() {
        return liqRef;
    }

    @Override
    public double getStopLossPrice() {
        return stopLossPrice;
    }

    @Override
    public double getTakeProfitPrice() {
        return takeProfitPrice;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LiquidateReply)) return false;
        final LiquidateReply other = (LiquidateReply) o;
        if (isBuyOrSell() != other.isBuyOrSell()) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==;
        // this matches hashCode's use of doubleToLongBits. For example, request prices of 0.0 and
        // -0.0 make two replies unequal.
        if (Double.compare(getRequestPrice(), other.getRequestPrice()) != 0) return false;
        if (Double.compare(getExecutedPrice(), other.getExecutedPrice()) != 0) return false;
        if (Double.compare(getAmount(), other.getAmount()) != 0) return false;
        if (Double.compare(getTakeProfitPrice(), other.getTakeProfitPrice()) != 0) return false;
        if (Double.compare(getStopLossPrice(), other.getStopLossPrice()) != 0) return false;
        final java.lang.Object this$liqRef = getLiqRef();
        final java.lang.Object other$liqRef = other.getLiqRef();
        // Two null references are equal; otherwise String.equals decides.
        if (this$liqRef == null ? other$liqRef != null : !this$liqRef.equals(other$liqRef)) return false;
        final java.lang.Object this$contractCode = getContractCode();
        final java.lang.Object other$contractCode = other.getContractCode();
        if (this$contractCode == null ? other$contractCode != null : !this$contractCode.equals(other$contractCode)) return false;
        final java.lang.Object this$ocoRef = getOcoRef();
        final java.lang.Object other$ocoRef = other.getOcoRef();
        if (this$ocoRef == null ? other$ocoRef != null : !this$ocoRef.equals(other$ocoRef)) return false;
        return true;
    }

    @Override
    public boolean isBuyOrSell() {
        return buyOrSell;
    }

    @Override
    public double getRequestPrice() {
        return requestPrice;
    }

    @Override
    public String getOcoRef() {
        return ocoRef;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The fixed constants 79 and 97 stand in for true and false.
        result = result * PRIME + (this.isBuyOrSell() ? 79 : 97);
        final long $requestPrice = Double.doubleToLongBits(this.getRequestPrice());
        // Folds the 64-bit pattern into an int by XORing its high half with its low half; for 1.0
        // the bits are 0x3FF0000000000000, giving 0x3FF00000 = 1072693248.
        result = result * PRIME + (int) ($requestPrice >>> 32 ^ $requestPrice);
        final long $executedPrice = Double.doubleToLongBits(this.getExecutedPrice());
        result = result * PRIME + (int) ($executedPrice >>> 32 ^ $executedPrice);
        final long $amount = Double.doubleToLongBits(this.getAmount());
        result = result * PRIME + (int) ($amount >>> 32 ^ $amount);
        final long $takeProfitPrice = Double.doubleToLongBits(this.getTakeProfitPrice());
        result = result * PRIME + (int) ($takeProfitPrice >>> 32 ^ $takeProfitPrice);
        final long $stopLossPrice = Double.doubleToLongBits(this.getStopLossPrice());
        result = result * PRIME + (int) ($stopLossPrice >>> 32 ^ $stopLossPrice);
        final java.lang.Object $liqRef = this.getLiqRef();
        // 43 stands in for a null string, matching the null-equals-null rule in equals.
        result = result * PRIME + ($liqRef == null ? 43 : $liqRef.hashCode());
        final java.lang.Object $contractCode = this.getContractCode();
        result = result * PRIME + ($contractCode == null ? 43 : $contractCode.hashCode());
        final java.lang.Object $ocoRef = this.getOcoRef();
        result = result * PRIME + ($ocoRef == null ? 43 : $ocoRef.hashCode());
        return result;
    }

    @Override
    public double getExecutedPrice() {
        return executedPrice;
    }

    @Override
    public String toString() {
        return "LiquidateRequestReplyImpl(liqRef="
                + this.getLiqRef()
                + ", contractCode="
                + this.getContractCode()
                + ", buyOrSell="
                + this.isBuyOrSell()
                + ", requestPrice="
                + this.getRequestPrice()
                + ", executedPrice="
                + this.getExecutedPrice()
                + ", amount="
                + this.getAmount()
                + ", ocoRef="
                + this.getOcoRef()
                + ", takeProfitPrice="
                + this.getTakeProfitPrice()
                + ", stopLossPrice="
                + this.getStopLossPrice()
                + ")";
    }

    /** Builder for {@link LiquidateReply}. */
    public static class LiquidateReplyBuilder {

        /**
         * Builder fields start at Java defaults, and build passes them through unchanged.
         */
        private String liqRef;
        private String contractCode;
        private boolean buyOrSell;
        private double requestPrice;
        private double executedPrice;
        private double amount;
        private String ocoRef;
        private double takeProfitPrice;
        private double stopLossPrice;

        /**
         * Package-private; callers obtain a builder through LiquidateReply.builder().
         */
        LiquidateReplyBuilder() {}

        /**
         * Each setter stores one value and returns this for chaining; setters can be called in any
         * order and more than once, and the last value wins.
         */
        public LiquidateReplyBuilder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public LiquidateReplyBuilder setExecutedPrice(double executedPrice) {
            this.executedPrice = executedPrice;
            return this;
        }

        public LiquidateReplyBuilder setOcoRef(String ocoRef) {
            this.ocoRef = ocoRef;
            return this;
        }

        public LiquidateReplyBuilder setStopLossPrice(double stopLossPrice) {
            this.stopLossPrice = stopLossPrice;
            return this;
        }

        public LiquidateReplyBuilder setTakeProfitPrice(double takeProfitPrice) {
            this.takeProfitPrice = takeProfitPrice;
            return this;
        }

        public String toString() {
            return "LiquidateRequestReplyImpl.LiquidateRequestReplyImplBuilder(liqRef="
                    + this.liqRef
                    + ", contractCode="
                    + this.contractCode
                    + ", buyOrSell="
                    + this.buyOrSell
                    + ", requestPrice="
                    + this.requestPrice
                    + ", executedPrice="
                    + this.executedPrice
                    + ", amount="
                    + this.amount
                    + ", ocoRef="
                    + this.ocoRef
                    + ", takeProfitPrice="
                    + this.takeProfitPrice
                    + ", stopLossPrice="
                    + this.stopLossPrice
                    + ")";
        }

        /**
         * Each call copies the current values into a new immutable reply, so the builder can keep
         * being changed without affecting earlier results.
         */
        public LiquidateReply build() {
            return new LiquidateReply(
                    liqRef,
                    contractCode,
                    buyOrSell,
                    requestPrice,
                    executedPrice,
                    amount,
                    ocoRef,
                    takeProfitPrice,
                    stopLossPrice);
        }

        public LiquidateReplyBuilder setLiqRef(String liqRef) {
            this.liqRef = liqRef;
            return this;
        }

        public LiquidateReplyBuilder setRequestPrice(double requestPrice) {
            this.requestPrice = requestPrice;
            return this;
        }

        public LiquidateReplyBuilder setBuyOrSell(boolean buyOrSell) {
            this.buyOrSell = buyOrSell;
            return this;
        }

        public LiquidateReplyBuilder setContractCode(String contractCode) {
            this.contractCode = contractCode;
            return this;
        }
    }
}
