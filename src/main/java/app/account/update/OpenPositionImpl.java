/*
 * Presents a PositionData as a TradeRecord, forwarding its getters through Lombok's @Delegate and
 * adding settable floating and revalue-rate values plus lazily read take-profit and stop-loss
 * prices.
 */
package app.account.update;

import app.quote.model.TradeRecord;

import java.time.LocalDateTime;
import java.util.function.Supplier;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Delegate;

/**
 * OpenPositionImpl
 */
@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class OpenPositionImpl implements TradeRecord {
    public interface PositionData {

        String getSymbol();

        double getVolume();

        int getDigits();

        boolean isBuy();

        LocalDateTime getOpenTime();

        LocalDateTime getCloseTime();

        double getCommission();

    }

    @Delegate
    PositionData delegate;

    private Supplier<Double> stopLossSupplier;
    private Supplier<Double> takeProfitSupplier;

    double floating;

    double revalueRate;

    // resolved from the supplier on first access, then cached
    @Getter(lazy = true)
    private final double takeProfitPrice = takeProfitSupplier.get();

    /**
     * Each supplier must be set by first access; a null supplier or a null Double throws there.
     */
    @Getter(lazy = true)
    private final double stopLossPrice = stopLossSupplier.get();
}
