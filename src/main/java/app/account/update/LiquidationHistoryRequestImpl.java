/*
 * Immutable DateRange2 value built with set-prefixed builder methods; fromDate and toDate are
 * stored as given and returned as the start and end dates.
 */
package app.account.update;

import java.time.LocalDate;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Value;
import lombok.experimental.FieldDefaults;

@Value
@Builder(setterPrefix = "set")
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public final class LiquidationHistoryRequestImpl implements DateRange2 {

    LocalDate fromDate;
    LocalDate toDate;

    @Override
    public LocalDate getStartDate() {
        return fromDate;
    }

    @Override
    public LocalDate getEndDate() {
        return toDate;
    }
}
