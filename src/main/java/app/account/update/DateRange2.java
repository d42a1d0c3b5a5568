/*
 * Read-only pair of LocalDate bounds; no ordering rule between them is enforced.
 */
package app.account.update;

import java.time.LocalDate;

public interface DateRange2 {

    LocalDate getStartDate();
    LocalDate getEndDate();
}
