/*
 * Marker type whose implementers expose a list of code strings.
 */
package app.account.update;

import app.quote.model.Marker;

import java.util.List;

public interface SymbolList extends Marker {

    List<String> getCodes();
}
