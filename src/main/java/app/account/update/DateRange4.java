/*
 * Read-only contract for anything exposing a start and end LocalDate.
 */
package app.account.update;

import java.time.LocalDate;

public interface DateRange4 {

	LocalDate getStartDate();

	LocalDate getEndDate();
}
