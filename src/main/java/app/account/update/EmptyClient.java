/*
 * EventMarker implementation with no members, usable wherever only the marker type matters.
 */
package app.account.update;

import app.quote.model.EventMarker;

public class EmptyClient implements EventMarker {
	
}
