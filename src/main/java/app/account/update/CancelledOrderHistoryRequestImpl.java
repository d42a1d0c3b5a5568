/*
 * Immutable value holding a from and to date, exposed through the DateRange4 start and end
 * getters; Lombok generates the builder, equality and string form.
 */
package app.account.update;

import java.time.LocalDate;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Date range of a cancelled order history request.
 */
@EqualsAndHashCode
@ToString
@Builder
public final class CancelledOrderHistoryRequestImpl implements DateRange4 {

    private final LocalDate fromDate;
    private final LocalDate toDate;

    @Override
    public LocalDate getStartDate() {
        return fromDate;
    }

    @Override
    public LocalDate getEndDate() {
        return toDate;
    }

}
