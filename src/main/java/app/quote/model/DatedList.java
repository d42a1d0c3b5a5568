package app.quote.model;

import java.time.LocalDate;
import java.util.List;

/**
 * A named list of strings tied to a date.
 */
public interface DatedList {
    String getName();
    List<String> getItems();
    LocalDate getDate();
}
