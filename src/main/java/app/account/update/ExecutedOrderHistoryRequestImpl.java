/*
 * Immutable date range for an executed-order history request, built with setFromDate and
 * setToDate; startDate and endDate return those two fields.
 */
package app.account.update;

import java.time.LocalDate;

import lombok.Builder;
import lombok.Value;

@Value
@Builder(setterPrefix = "set")
public class ExecutedOrderHistoryRequestImpl implements DateRange3 {

    LocalDate fromDate;
    LocalDate toDate;

    @Override
    public LocalDate startDate() {
        return fromDate;
    }

    @Override
    public LocalDate endDate() {
        return toDate;
    }

}
