/*
 * SymbolList over a raw list; each getCodes() call runs AccountUpdates.prepareCodes on the list
 * and then returns that same list.
 */
package app.account.update;

import java.util.ArrayList;
import java.util.List;

public final class SnapshotList implements SymbolList {
	
	private final ArrayList items;
	
	public SnapshotList(final ArrayList items) {
		this.items = items;
	};
	
	@Override
	public final List getCodes() {
		AccountUpdates.prepareCodes(items);
		return items;
	}
}
