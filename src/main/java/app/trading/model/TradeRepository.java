/*
 * Immutable snapshot of four maps keyed by order number, each with a Deleted partner, built with
 * set-prefixed setters. Every map defaults to the empty, unmodifiable sorted map, so changing one
 * means making a toBuilder copy.
 */
package app.trading.model;

import java.util.Collections;
import java.util.SortedMap;

import lombok.Builder;
import lombok.Value;

/**
 * The trading part of the client state, keyed by order number: open positions, working orders,
 * executed and cancelled orders, each with the entries removed since the login.
 */
@Value
@Builder(toBuilder = true, setterPrefix = "set")
public class TradeRepository {

    /**
     * Integer keys sort numerically, so order 9 comes before order 10.
     */
    @Builder.Default
    SortedMap<Integer, OpenPositionRecord> openPositions = Collections.emptySortedMap();

    /**
     * Each Deleted map has the same key and record type as the map just before it.
     */
    @Builder.Default
    SortedMap<Integer, OpenPositionRecord> openPositionsDeleted = Collections.emptySortedMap();

    @Builder.Default
    SortedMap<Integer, OrderRecord> workingOrders = Collections.emptySortedMap();

    @Builder.Default
    SortedMap<Integer, OrderRecord> workingOrdersDeleted = Collections.emptySortedMap();

    @Builder.Default
    SortedMap<Integer, OrderRecord> executedOrders = Collections.emptySortedMap();

    @Builder.Default
    SortedMap<Integer, OrderRecord> executedOrdersDeleted = Collections.emptySortedMap();

    @Builder.Default
    SortedMap<Integer, OrderRecord> cancelledOrders = Collections.emptySortedMap();

    @Builder.Default
    SortedMap<Integer, OrderRecord> cancelledOrdersDeleted = Collections.emptySortedMap();

    /** The working orders. */
    public SortedMap<Integer, OrderRecord> getOrders() {
        // Same map as the generated getWorkingOrders.
        return workingOrders;
    }

    /** The executed orders, each of which opened or closed a position. */
    public SortedMap<Integer, OrderRecord> getPositions() {
        // Same map as getExecutedOrders.
        return executedOrders;
    }

    /** The cancelled orders. */
    public SortedMap<Integer, OrderRecord> getClosedPositions() {
        // Same map as getCancelledOrders.
        return cancelledOrders;
    }
}
