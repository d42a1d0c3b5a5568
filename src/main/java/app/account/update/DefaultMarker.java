/*
 * Empty Marker implementation that adds no fields or methods.
 */
package app.account.update;

import app.quote.model.Marker;

public class DefaultMarker implements Marker {
}
