/*
 * Holds one immutable order request: a contract code, price, side and order-type flags, amount,
 * expiry values, optional take-profit and stop-loss legs, a referenced order and a comment.
 * Callers fill it through the nested builder, whose build() takes contract code, referenced order
 * and comment from the private default methods when their setters were never called, then passes
 * all sixteen values to the constructor. Equality, hashing and the string form cover every field,
 * so two requests built from the same values are interchangeable as map or set keys.
 */
package app.account.update;

import app.quote.model.AddOrderRequest;
import lombok.Builder;
import lombok.Value;

@Value
@Builder(setterPrefix = "set")
public class AddOrderRequestImpl implements AddOrderRequest {

    final String contractCode;
    final double price;
    final boolean buyOrSell;
    final boolean limitOrStop;
    final int acceptPips;
    final double amount;
    final boolean isClose;
    final int goodTill;
    /**
     * When false, takeProfitPrice and takeProfitGoodTill are still stored and still take part in
     * equals and hashCode, so equal requests must carry the same values there too, typically left
     * at zero.
     */
    final boolean takeProfitPresent;
    final double takeProfitPrice;
    final int takeProfitGoodTill;
    /**
     * Same rule as takeProfitPresent: stopLossPrice and stopLossGoodTill are compared and hashed
     * even when this is false.
     */
    final boolean stopLossPresent;
    final double stopLossPrice;
    final int stopLossGoodTill;
    /**
     * Becomes "-1" rather than null when the builder never sets it; see defaultRefOrder.
     */
    final String refOrder;
    final String comment;

    @Override
    public String getContractCode() {
        return contractCode;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    public int getAcceptPips() {
        return acceptPips;
    }

    @Override
    public double getStopLossPrice() {
        return stopLossPrice;
    }

    @Override
    public double getTakeProfitPrice() {
        return takeProfitPrice;
    }

    /**
     * Compares primitives first and the three strings last, returning at the first difference;
     * doubles go through Double.compare, which treats NaN as equal to NaN and 0.0 as different
     * from -0.0, unlike ==.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof also rejects null, and since @Value makes the class final, no subclass can
        // break the symmetry of this check.
        if (!(o instanceof AddOrderRequestImpl)) return false;
        final AddOrderRequestImpl other = (AddOrderRequestImpl) o;
        if (Double.compare(this.getPrice(), other.getPrice()) != 0) return false;
        if (this.isBuyOrSell() != other.isBuyOrSell()) return false;
        if (this.isLimitOrStop() != other.isLimitOrStop()) return false;
        if (this.getAcceptPips() != other.getAcceptPips()) return false;
        if (Double.compare(this.getAmount(), other.getAmount()) != 0) return false;
        if (this.isClose() != other.isClose()) return false;
        if (this.getGoodTill() != other.getGoodTill()) return false;
        if (this.isTakeProfitPresent() != other.isTakeProfitPresent()) return false;
        if (Double.compare(this.getTakeProfitPrice(), other.getTakeProfitPrice()) != 0) return false;
        if (this.getTakeProfitGoodTill() != other.getTakeProfitGoodTill()) return false;
        if (this.isStopLossPresent() != other.isStopLossPresent()) return false;
        if (Double.compare(this.getStopLossPrice(), other.getStopLossPrice()) != 0) return false;
        if (this.getStopLossGoodTill() != other.getStopLossGoodTill()) return false;
        final String this$contractCode = this.getContractCode();
        final String other$contractCode = other.getContractCode();
        // Null-tolerant: two null codes are equal, null against non-null is not; refOrder and
        // comment use the same pattern.
        if (this$contractCode == null ? other$contractCode != null : !this$contractCode.equals(other$contractCode)) return false;
        final String this$refOrder = this.getRefOrder();
        final String other$refOrder = other.getRefOrder();
        if (this$refOrder == null ? other$refOrder != null : !this$refOrder.equals(other$refOrder)) return false;
        final String this$comment = this.getComment();
        final String other$comment = other.getComment();
        if (this$comment == null ? other$comment != null : !this$comment.equals(other$comment)) return false;
        return true;
    }

    /**
     * Must stay consistent with equals: every field compared there is mixed in here, in the same
     * order, as result = result * 59 + fieldHash, starting from 1.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $price = Double.doubleToLongBits(this.getPrice());
        // Folds the 64 bits of the double into an int by XORing the high half into the low half;
        // for 1.0 the bits 0x3FF0000000000000 give 0x3FF00000 (1072693248), and 0.0 gives 0, so
        // 0.0 and -0.0 hash differently just as Double.compare separates them.
        result = result * PRIME + (int) ($price >>> 32 ^ $price);
        // Booleans add 79 for true and 97 for false, so a false flag still shifts the hash instead
        // of adding zero.
        result = result * PRIME + (this.isBuyOrSell() ? 79 : 97);
        result = result * PRIME + (this.isLimitOrStop() ? 79 : 97);
        result = result * PRIME + this.getAcceptPips();
        final long $amount = Double.doubleToLongBits(this.getAmount());
        result = result * PRIME + (int) ($amount >>> 32 ^ $amount);
        result = result * PRIME + (this.isClose() ? 79 : 97);
        result = result * PRIME + this.getGoodTill();
        result = result * PRIME + (this.isTakeProfitPresent() ? 79 : 97);
        final long $takeProfitPrice = Double.doubleToLongBits(this.getTakeProfitPrice());
        result = result * PRIME + (int) ($takeProfitPrice >>> 32 ^ $takeProfitPrice);
        result = result * PRIME + this.getTakeProfitGoodTill();
        result = result * PRIME + (this.isStopLossPresent() ? 79 : 97);
        final long $stopLossPrice = Double.doubleToLongBits(this.getStopLossPrice());
        result = result * PRIME + (int) ($stopLossPrice >>> 32 ^ $stopLossPrice);
        result = result * PRIME + this.getStopLossGoodTill();
        final String $contractCode = this.getContractCode();
        // A null string adds the fixed 43 instead of throwing, matching the null-tolerant equality
        // check.
        result = result * PRIME + ($contractCode == null ? 43 : $contractCode.hashCode());
        final String $refOrder = this.getRefOrder();
        result = result * PRIME + ($refOrder == null ? 43 : $refOrder.hashCode());
        final String $comment = this.getComment();
        result = result * PRIME + ($comment == null ? 43 : $comment.hashCode());
        return result;
    }

    @Override
    public boolean isBuyOrSell() {
        return buyOrSell;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public boolean isStopLossPresent() {
        return stopLossPresent;
    }

    @Override
    public boolean isTakeProfitPresent() {
        return takeProfitPresent;
    }

    @Override
    public int getGoodTill() {
        return goodTill;
    }

    @Override
    public int getTakeProfitGoodTill() {
        return takeProfitGoodTill;
    }

    @Override
    public int getStopLossGoodTill() {
        return stopLossGoodTill;
    }

    @Override
    public boolean isLimitOrStop() {
        return limitOrStop;
    }

    @Override
    public String getRefOrder() {
        return refOrder;
    }

    @Override
    public boolean isClose() {
        return isClose;
    }

    public String toString() {
        return "AddOrderRequestImpl(contractCode=" + this.getContractCode() + ", price=" + this.getPrice() + ", buyOrSell=" + this.isBuyOrSell() + ", limitOrStop=" + this.isLimitOrStop() + ", acceptPips=" + this.getAcceptPips() + ", amount=" + this.getAmount() + ", isClose=" + this.isClose() + ", goodTill=" + this.getGoodTill() + ", takeProfitPresent=" + this.isTakeProfitPresent() + ", takeProfitPrice=" + this.getTakeProfitPrice() + ", takeProfitGoodTill=" + this.getTakeProfitGoodTill() + ", stopLossPresent=" + this.isStopLossPresent() + ", stopLossPrice=" + this.getStopLossPrice() + ", stopLossGoodTill=" + this.getStopLossGoodTill() + ", refOrder=" + this.getRefOrder() + ", comment=" + this.getComment() + ")";
    }

    /**
     * These three supply the values build() uses for any string field whose setter was never
     * called.
     */
    private static String defaultContractCode() {
        return "";
    }

    private static String defaultRefOrder() {
        return "-1";
    }

    private static String defaultComment() {
        return "";
    }

    /**
     * Collects values through chained calls that each return the same builder; primitives start at
     * Java's zero defaults (0, 0.0, false), while the three strings carry a $set flag so an unset
     * one can be told apart from one explicitly set to null.
     */
    public static class AddOrderRequestImplBuilder {
        private boolean contractCode$set;
        private String contractCode$value;
        private double price;
        private boolean buyOrSell;
        private boolean limitOrStop;
        private int acceptPips;
        private double amount;
        private boolean isClose;
        private int goodTill;
        private boolean takeProfitPresent;
        private double takeProfitPrice;
        private int takeProfitGoodTill;
        private boolean stopLossPresent;
        private double stopLossPrice;
        private int stopLossGoodTill;
        private boolean refOrder$set;
        private String refOrder$value;
        private boolean comment$set;
        private String comment$value;

        AddOrderRequestImplBuilder() {
        }

        public AddOrderRequestImplBuilder setAcceptPips(final int acceptPips) {
            this.acceptPips = acceptPips;
            return this;
        }

        public AddOrderRequestImplBuilder setContractCode(final String contractCode) {
            // Raising the flag with the value means setContractCode(null) keeps null in the built
            // request instead of falling back to the default.
            this.contractCode$value = contractCode;
            this.contractCode$set = true;
            return this;
        }

        public AddOrderRequestImplBuilder setLimitOrStop(final boolean limitOrStop) {
            this.limitOrStop = limitOrStop;
            return this;
        }

        public AddOrderRequestImplBuilder setStopLossPresent(final boolean stopLossPresent) {
            this.stopLossPresent = stopLossPresent;
            return this;
        }

        public AddOrderRequestImplBuilder setTakeProfitPresent(final boolean takeProfitPresent) {
            this.takeProfitPresent = takeProfitPresent;
            return this;
        }

        /**
         * Prints the raw $value fields, so an unset refOrder shows null here even though build()
         * would turn it into "-1".
         */
        public String toString() {
            return "AddOrderRequestImpl.AddOrderRequestImplBuilder(contractCode$value=" + this.contractCode$value + ", price=" + this.price + ", buyOrSell=" + this.buyOrSell + ", limitOrStop=" + this.limitOrStop + ", acceptPips=" + this.acceptPips + ", amount=" + this.amount + ", isClose=" + this.isClose + ", goodTill=" + this.goodTill + ", takeProfitPresent=" + this.takeProfitPresent + ", takeProfitPrice=" + this.takeProfitPrice + ", takeProfitGoodTill=" + this.takeProfitGoodTill + ", stopLossPresent=" + this.stopLossPresent + ", stopLossPrice=" + this.stopLossPrice + ", stopLossGoodTill=" + this.stopLossGoodTill + ", refOrder$value=" + this.refOrder$value + ", comment$value=" + this.comment$value + ")";
        }

        public AddOrderRequestImplBuilder setAmount(final double amount) {
            this.amount = amount;
            return this;
        }

        public AddOrderRequestImplBuilder setGoodTill(final int goodTill) {
            this.goodTill = goodTill;
            return this;
        }

        public AddOrderRequestImplBuilder setRefOrder(final String refOrder) {
            this.refOrder$value = refOrder;
            this.refOrder$set = true;
            return this;
        }

        public AddOrderRequestImplBuilder setTakeProfitGoodTill(final int takeProfitGoodTill) {
            this.takeProfitGoodTill = takeProfitGoodTill;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values and does not reset them,
         * so one builder can produce several requests, for example after changing only the price.
         */
        public AddOrderRequestImpl build() {
            String contractCode$value = this.contractCode$value;
            if (!this.contractCode$set) contractCode$value = AddOrderRequestImpl.defaultContractCode();

            String refOrder$value = this.refOrder$value;
            // Example: without setRefOrder the request returns "-1" from getRefOrder(); after
            // setRefOrder("42") it returns "42".
            if (!this.refOrder$set) refOrder$value = AddOrderRequestImpl.defaultRefOrder();

            String comment$value = this.comment$value;
            if (!this.comment$set) comment$value = AddOrderRequestImpl.defaultComment();

            // Arguments follow the field declaration order because the constructor takes fields
            // positionally; swapping two doubles such as price and amount would still compile and
            // silently mix them up.
            return new AddOrderRequestImpl(contractCode$value, price, buyOrSell, limitOrStop, acceptPips, amount, isClose, goodTill, takeProfitPresent, takeProfitPrice, takeProfitGoodTill, stopLossPresent, stopLossPrice, stopLossGoodTill, refOrder$value, comment$value);
        }

        public AddOrderRequestImplBuilder setIsClose(final boolean isClose) {
            this.isClose = isClose;
            return this;
        }

        public AddOrderRequestImplBuilder setStopLossGoodTill(final int stopLossGoodTill) {
            this.stopLossGoodTill = stopLossGoodTill;
            return this;
        }

        public AddOrderRequestImplBuilder setTakeProfitPrice(final double takeProfitPrice) {
            this.takeProfitPrice = takeProfitPrice;
            return this;
        }

        public AddOrderRequestImplBuilder setBuyOrSell(final boolean buyOrSell) {
            this.buyOrSell = buyOrSell;
            return this;
        }

        public AddOrderRequestImplBuilder setPrice(final double price) {
            this.price = price;
            return this;
        }

        public AddOrderRequestImplBuilder setStopLossPrice(final double stopLossPrice) {
            this.stopLossPrice = stopLossPrice;
            return this;
        }

        public AddOrderRequestImplBuilder setComment(final String comment) {
            this.comment$value = comment;
            this.comment$set = true;
            return this;
        }
    }
}
