/*
 * Creates ranges by value class, with one static factory per supported type that builds a range
 * with that type's default ends. A map filled once at class load ties Double, Float, Integer,
 * Short, Long and Date to those factories. newRange looks up the class and returns null when it
 * has no entry, which includes Byte. clone delegates to the range's own clone.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RangeFactory {
    public static final Factory<IRange> DOUBLE_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new DoubleRange();
        }
    };

    public static final Factory<IRange> FLOAT_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new FloatRange();
        }
    };

    public static final Factory<IRange> INTEGER_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new IntegerRange();
        }
    };

    public static final Factory<IRange> SHORT_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new ShortRange();
        }
    };

    public static final Factory<IRange> LONG_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new LongRange();
        }
    };

    public static final Factory<IRange> DATE_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new DateRange();
        }
    };

    /**
     * Keys are exact classes, so subclasses or primitive class literals such as int.class find no
     * factory.
     */
    private static final Map<Class<? extends Comparable>, Factory<IRange>> factoriesByType;

    static {
        factoriesByType = new HashMap<>();

        factoriesByType.put(Double.class, DOUBLE_RANGE_FACTORY);
        factoriesByType.put(Float.class, FLOAT_RANGE_FACTORY);
        factoriesByType.put(Integer.class, INTEGER_RANGE_FACTORY);
        factoriesByType.put(Short.class, SHORT_RANGE_FACTORY);
        factoriesByType.put(Long.class, LONG_RANGE_FACTORY);
        factoriesByType.put(Date.class, DATE_RANGE_FACTORY);
    }

    public static <T extends Comparable<T>> IRange<T> clone(final IRange<T> range) {
        // Returns null after passing the exception to the debug logger when the range refuses to
        // clone. Each range class here clones through its copy constructor.
        IRange<T> inferredType = null;
        try {
            inferredType = range.clone();
        } catch (CloneNotSupportedException e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
        return inferredType;
    }

    public static <T extends Comparable<T>> IRange<T> newRange(final Class<T> itemsClass) {
        final Factory<IRange> factory = factoriesByType.get(itemsClass);
        // The raw factory result is cast unchecked; it matches T only because each key is paired
        // with the range of the same value type.
        IRange<T> inferredType = factory != null ? factory.create() : null;
        return (IRange<T>) inferredType;
    }

    public static <T extends Comparable<T>> IRange<T> newRange(final Class<T> itemsClass, final T min, final T max) {
        final Factory<IRange> factory = factoriesByType.get(itemsClass);
        IRange<T> inferredType = null;
        if (factory != null) {
            inferredType = factory.create();
            // A fresh range has no observers, so this setMinMax only stores the requested ends.
            inferredType.setMinMax(min, max);
        }
        return inferredType;
    }
}
