// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

public final class FifoBufferFactory {
    private FifoBufferFactory() {
    }

    /** A list that keeps only the last {@code capacity} values. */
    public static <T extends Comparable<T>> ISmartList<T> create(Class<T> itemsClass, int capacity) {
        return new SciListFactory.SciList<>(itemsClass, capacity, capacity);
    }
}
