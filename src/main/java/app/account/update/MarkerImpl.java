/*
 * Empty Marker implementation with no state or behaviour of its own.
 */
package app.account.update;

import app.quote.model.Marker;

public class MarkerImpl implements Marker {
}
