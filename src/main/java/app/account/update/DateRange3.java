/*
 * Read-only pair of LocalDate values: range start and end.
 */
package app.account.update;

import java.time.LocalDate;

public interface DateRange3 {
    LocalDate startDate();
    LocalDate   endDate();
}
