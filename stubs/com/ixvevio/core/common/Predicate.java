// Stand-in for the charting library's missing core.
package com.ixvevio.core.common;

public interface Predicate<T> {
    boolean select(T item);
}
