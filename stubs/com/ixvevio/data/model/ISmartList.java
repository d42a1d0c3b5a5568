// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

public interface ISmartList<T extends Comparable<T>> extends ISciList<T> {
    /** Index of the value in the list (which must be sorted ascending unless the mode is Exact). */
    int findIndex(T value, SearchMode searchMode);
}
