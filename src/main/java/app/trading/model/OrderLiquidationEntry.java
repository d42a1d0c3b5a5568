/*
 * Pairs an order number with an amount in an immutable value created through a builder, with
 * equals and hashCode taken over both fields.
 */
package app.trading.model;

/**
 * Represents a single order liquidation entry.
 */
public final class OrderLiquidationEntry {

    /**
     * Order number to liquidate.
     */
    private final int orderNo;

    /**
     * Liquidation amount.
     */
    private final double amount;

    /**
     * Package-private; callers outside this package use builder().
     */
    OrderLiquidationEntry(final int orderNo, final double amount) {
        this.orderNo = orderNo;
        this.amount = amount;
    }

    public static OrderLiquidationEntryBuilder builder() {
        return new OrderLiquidationEntryBuilder();
    }

    public double getAmount() {
        return this.amount;
    }

    public int getOrderNo() {
        return this.orderNo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OrderLiquidationEntry)) return false;
        final OrderLiquidationEntry other = (OrderLiquidationEntry)o;
        // Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which matches
        // the bit-based hash below.
        return this.getOrderNo() == other.getOrderNo()
            && Double.compare(this.getAmount(), other.getAmount()) == 0;
    }

    /**
     * Example: orderNo 5 and amount 1.0 give 1*59+5 = 64. The bits of 1.0 have a high half of
     * 1072693248 and a low half of 0, so the result is 64*59 + 1072693248 = 1072697024.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getOrderNo();
        final long $amount = Double.doubleToLongBits(this.getAmount());
        result = result * 59 + (int)($amount >>> 32 ^ $amount);
        return result;
    }

    @Override
    public String toString() {
        return "OrderLiquidationEntry(orderNo=" + this.getOrderNo()
            + ", amount=" + this.getAmount() + ")";
    }

    public static class OrderLiquidationEntryBuilder {
        private int orderNo;
        private double amount;

        OrderLiquidationEntryBuilder() {
        }

        /**
         * Set amount.
         *
         * @param amount liquidation amount.
         * @return builder.
         */
        public OrderLiquidationEntryBuilder setAmount(
                final double amount) {
            this.amount = amount;
            return this;
        }

        @Override
        public String toString() {
            return "OrderLiquidationEntry.OrderLiquidationEntryBuilder(orderNo="
                + this.orderNo + ", amount=" + this.amount + ")";
        }

        /**
         * Fields never set stay 0 and 0.0; nothing checks that orderNo was given.
         */
        public OrderLiquidationEntry build() {
            return new OrderLiquidationEntry(this.orderNo, this.amount);
        }

        /**
         * Set order number.
         *
         * @param orderNo order number.
         * @return builder.
         */
        public OrderLiquidationEntryBuilder setOrderNo(
                final int orderNo) {
            this.orderNo = orderNo;
            return this;
        }
    }
}
