/*
 * Marker type with no fields or behaviour of its own.
 */
package app.account.update;

import app.quote.model.Marker;

public class EmptyRequest implements Marker {
}
