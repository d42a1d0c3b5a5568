package app.quote.model;

import java.util.List;

/**
 * A price update: the contracts whose prices changed.
 */
public interface StringListHolder {
    List<String> getContractCodes();
}
