/*
 * Immutable holder of a map ordered by LiquidationHistoryKey, set with setHistoryToday. By default
 * it holds the empty, unmodifiable sorted map, and getHistory returns the same map as
 * getHistoryToday.
 */
package app.trading.model;

import java.util.Collections;
import java.util.SortedMap;

import lombok.Builder;
import lombok.Value;

/**
 * Today's liquidations (closed positions) of the account.
 */
@Value
@Builder(builderMethodName = "newBuilder", toBuilder = true, setterPrefix = "set")
public class LiquidationHistoryRepository {

    @Builder.Default
    SortedMap<LiquidationHistoryKey, LiquidationHistory> historyToday = Collections.emptySortedMap();

    public SortedMap<LiquidationHistoryKey, LiquidationHistory> getHistory() {
        return historyToday;
    }
}
