package app.quote.model;

import java.util.List;

/**
 * Wraps the string list delivered by list and item requests.
 */
public interface StringListHolder { List<String> getItems(); }
