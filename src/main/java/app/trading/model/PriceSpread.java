/*
 * Immutable lot and spread settings, built through newBuilder or toBuilder, with public fields
 * readable directly or through accessors.
 */
package app.trading.model;

import app.account.update.PriceRange;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Builder(builderClassName="PriceSpreadBuilder", builderMethodName = "", toBuilder = true, setterPrefix = "set")
@EqualsAndHashCode
@ToString
public final class PriceSpread implements PriceRange {

    public final double minLotLimit, minLotIncrementUnit, bidSpread, askSpread;

    public static PriceSpreadBuilder newBuilder() {
        return new PriceSpreadBuilder();
    }

    /**
     * Seen as a PriceRange, the low end is minLotLimit and the high end is minLotIncrementUnit.
     */
    @Override
    public double getLow() {
        return minLotLimit;
    }

    @Override
    public double getHigh() {
        return minLotIncrementUnit;
    }

    public double askSpread() {
        return this.askSpread;
    }

    public double bidSpread() {
        return this.bidSpread;
    }
}
