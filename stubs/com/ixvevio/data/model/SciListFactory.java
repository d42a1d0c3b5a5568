// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.BooleanValues;
import com.ixvevio.core.model.ByteValues;
import com.ixvevio.core.model.DateValues;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.model.LongValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;

public final class SciListFactory {
    private SciListFactory() {
    }

    public static <T extends Comparable<T>> ISmartList<T> create(Class<T> itemsClass, int capacity) {
        return new SciList<>(itemsClass, capacity, 0);
    }

    /**
     * A list of comparable values kept in an ArrayList. With a fifo capacity above zero, adding
     * beyond it drops the oldest values first.
     */
    public static class SciList<T extends Comparable<T>> extends AbstractList<T> implements ISmartList<T> {
        private final Class<T> itemsClass;
        private final ArrayList<T> items;
        private final int fifoCapacity;

        public SciList(Class<T> itemsClass, int capacity, int fifoCapacity) {
            this.itemsClass = itemsClass;
            this.items = new ArrayList<>(Math.max(capacity, 0));
            this.fifoCapacity = fifoCapacity;
        }

        private void trimToFifo() {
            if (fifoCapacity > 0 && items.size() > fifoCapacity) {
                items.subList(0, items.size() - fifoCapacity).clear();
            }
        }

        @Override
        public T get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public T set(int index, T value) {
            return items.set(index, value);
        }

        @Override
        public void add(int index, T value) {
            items.add(index, value);
            modCount++;
            trimToFifo();
        }

        @Override
        public T remove(int index) {
            modCount++;
            return items.remove(index);
        }

        @Override
        public Class<T> getItemsClass() {
            return itemsClass;
        }

        @Override
        public void setSize(int size) {
            while (items.size() > size) items.remove(items.size() - 1);
            while (items.size() < size) items.add(null);
        }

        @Override
        public boolean addRange(int index, T[] values) {
            return addRange(index, Arrays.asList(values));
        }

        @Override
        public boolean addRange(int index, Iterable<T> values) {
            final ArrayList<T> list = new ArrayList<>();
            for (T value : values) list.add(value);
            items.addAll(index, list);
            modCount++;
            trimToFifo();
            return !list.isEmpty();
        }

        @Override
        public boolean addRange(int index, IValues<T> values) {
            return addRange(index, toList(values));
        }

        @Override
        public boolean addRange(Iterable<T> values) {
            return addRange(items.size(), values);
        }

        @Override
        public boolean addRange(T[] values) {
            return addRange(items.size(), values);
        }

        @Override
        public boolean addRange(IValues<T> values) {
            return addRange(items.size(), values);
        }

        @Override
        public void setRange(int destinationIndex, T[] values) {
            setRange(destinationIndex, Arrays.asList(values));
        }

        @Override
        public void setRange(int destinationIndex, Iterable<T> values) {
            int i = destinationIndex;
            for (T value : values) items.set(i++, value);
        }

        @Override
        public void setRange(int destinationIndex, IValues<T> values) {
            setRange(destinationIndex, toList(values));
        }

        @Override
        public void getMinMax(IRange<T> targetRange) {
            getMinMax(0, items.size(), targetRange);
        }

        @Override
        public void getMinMax(int startIndex, int count, IRange<T> targetRange) {
            minMax(startIndex, count, targetRange, false);
        }

        @Override
        public void getMinMaxPositive(int startIndex, int count, IRange<T> targetRange) {
            minMax(startIndex, count, targetRange, true);
        }

        private void minMax(int startIndex, int count, IRange<T> targetRange, boolean positiveOnly) {
            T min = null, max = null;
            for (int i = startIndex; i < startIndex + count; i++) {
                final T value = items.get(i);
                if (value == null || !isReal(value)) continue;
                if (positiveOnly && value instanceof Number && ((Number) value).doubleValue() <= 0) continue;
                if (min == null || value.compareTo(min) < 0) min = value;
                if (max == null || value.compareTo(max) > 0) max = value;
            }
            if (min != null) targetRange.setMinMax(min, max);
        }

        private static boolean isReal(Object value) {
            if (value instanceof Double) return !((Double) value).isNaN() && !((Double) value).isInfinite();
            if (value instanceof Float) return !((Float) value).isNaN() && !((Float) value).isInfinite();
            return true;
        }

        @Override
        public void removeRange(int start, int length) {
            items.subList(start, start + length).clear();
            modCount++;
        }

        @Override
        public T getMaximum() {
            T max = null;
            for (T value : items) {
                if (value != null && isReal(value) && (max == null || value.compareTo(max) > 0)) max = value;
            }
            return max;
        }

        @Override
        public T getMinimum() {
            T min = null;
            for (T value : items) {
                if (value != null && isReal(value) && (min == null || value.compareTo(min) < 0)) min = value;
            }
            return min;
        }

        @Override
        public int findIndex(T value, SearchMode searchMode) {
            int low = 0, high = items.size() - 1;
            if (high < 0) return -1;
            if (searchMode == SearchMode.Exact) return items.indexOf(value);
            while (low <= high) {
                final int mid = (low + high) >>> 1;
                final int c = items.get(mid).compareTo(value);
                if (c == 0) return mid;
                if (c < 0) low = mid + 1;
                else high = mid - 1;
            }
            // high < value < low
            switch (searchMode) {
                case RoundDown:
                    return high >= 0 ? high : 0;
                case RoundUp:
                    return low < items.size() ? low : items.size() - 1;
                default:
                    if (high < 0) return 0;
                    if (low >= items.size()) return items.size() - 1;
                    final double below = toDouble(items.get(high));
                    final double above = toDouble(items.get(low));
                    final double v = toDouble(value);
                    return v - below <= above - v ? high : low;
            }
        }

        private static double toDouble(Comparable<?> value) {
            if (value instanceof Number) return ((Number) value).doubleValue();
            if (value instanceof java.util.Date) return ((java.util.Date) value).getTime();
            return 0;
        }

        @SuppressWarnings("unchecked")
        private static <T> ArrayList<T> toList(IValues<T> values) {
            final ArrayList<Object> list = new ArrayList<>(values.size());
            for (int i = 0; i < values.size(); i++) {
                if (values instanceof DoubleValues) list.add(((DoubleValues) values).get(i));
                else if (values instanceof FloatValues) list.add(((FloatValues) values).get(i));
                else if (values instanceof IntegerValues) list.add(((IntegerValues) values).get(i));
                else if (values instanceof LongValues) list.add(((LongValues) values).get(i));
                else if (values instanceof ByteValues) list.add(((ByteValues) values).get(i));
                else if (values instanceof BooleanValues) list.add(((BooleanValues) values).get(i));
                else if (values instanceof DateValues) list.add(((DateValues) values).get(i));
                else throw new UnsupportedOperationException("Unknown values " + values.getClass());
            }
            return (ArrayList<T>) list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(items);
        }
    }
}
