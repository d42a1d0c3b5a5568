// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.common.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Adds the item unless it is already in the list (by identity or equals). */
    public static <T> boolean safeAddExact(List<T> list, T item) {
        if (list.contains(item)) return false;
        return list.add(item);
    }

    public static <T> T firstOrDefault(List<T> list) {
        return isNullOrEmpty(list) ? null : list.get(0);
    }

    public static <T> T firstOrDefault(List<T> list, Predicate predicate) {
        if (list == null) return null;
        for (int i = 0, size = list.size(); i < size; i++) {
            final T item = list.get(i);
            if (predicate.select(item)) return item;
        }
        return null;
    }

    public static <T> T last(List<T> list) {
        if (isNullOrEmpty(list)) throw new IndexOutOfBoundsException("The list is empty");
        return list.get(list.size() - 1);
    }

    public static <T> T lastOrDefault(List<T> list) {
        return isNullOrEmpty(list) ? null : list.get(list.size() - 1);
    }

    /** The single item that matches, or null when none does; more than one throws. */
    public static <T> T singleOrDefault(List<T> list, Predicate predicate) {
        T found = null;
        boolean any = false;
        for (int i = 0, size = list.size(); i < size; i++) {
            final T item = list.get(i);
            if (predicate.select(item)) {
                if (any) throw new IllegalStateException("More than one item matches");
                found = item;
                any = true;
            }
        }
        return found;
    }

    public static <T> boolean any(List<T> list, Predicate predicate) {
        return firstOrDefault(list, predicate) != null;
    }

    public static <T> List<T> where(List<T> list, Predicate predicate) {
        final List<T> result = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            final T item = list.get(i);
            if (predicate.select(item)) result.add(item);
        }
        return result;
    }

    public static <TSource, T> List<T> select(Collection<? extends TSource> source, Func1<TSource, T> projection) {
        final List<T> result = new ArrayList<>(source.size());
        for (TSource item : source) {
            result.add(projection.func(item));
        }
        return result;
    }
}
