/*
 * Keeps elements in ascending natural order without duplicates; add(int, E) ignores its index.
 */
package app.chat;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UniqueSortedList<E> extends LinkedList<E> {

	// Inserts at the sorted position; an element already present is rejected.
	@Override
	public boolean add(Object object) {
	
		int index = Collections.binarySearch((List) this, object);
		
		if (index < 0) {
			// For a missing element binarySearch returns -(insertion point) - 1: in [2, 5], adding
			// 3 gives -2, so 3 goes in at index 1.
			super.add(-index-1, (E) object);
			return true;
		}
		return false;
	}
	
	@Override
	public E getFirst() {
		return super.getFirst();
	}
	
	@Override
	public E getLast() {
		return super.getLast();
	}
	
	@Override
	public void add(int index, E element) {
		add((E)element);
	}
	
}
