/*
 * Sort key built through newBuilder() with set-prefixed setters. compareTo uses one shared
 * comparator that agrees with the Lombok equals, so keys order correctly in sorted maps.
 */
package app.trading.model;

import java.util.Comparator;

import lombok.Builder;
import lombok.Value;

/**
 * Identifies one liquidation by the order numbers of its buy and its sell; keys sort by buy order
 * number, then sell order number.
 */
@Value
@Builder(builderMethodName = "newBuilder", setterPrefix = "set")
public class LiquidationHistoryKey implements Comparable<LiquidationHistoryKey> {

    /**
     * Strings compare lexicographically with nulls first: ("100", "7") sorts after ("100", "5"),
     * and "9" sorts after "10".
     */
    private static final Comparator<LiquidationHistoryKey> ORDER = Comparator
            .comparing(LiquidationHistoryKey::getBuyOrderNo, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(LiquidationHistoryKey::getSellOrderNo, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    String buyOrderNo;

    String sellOrderNo;

    @Override
    public int compareTo(LiquidationHistoryKey other) {
        return ORDER.compare(this, other);
    }
}
