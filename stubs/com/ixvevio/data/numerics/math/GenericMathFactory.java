// Stand-in for the charting library's missing core.
package com.ixvevio.data.numerics.math;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class GenericMathFactory {
    private GenericMathFactory() {
    }

    private abstract static class MathBase<T extends Comparable<T>> implements IMath<T> {
        @Override
        public final int compare(T a, T b) {
            return a.compareTo(b);
        }

        @Override
        public final T min(T a, T b) {
            return a.compareTo(b) <= 0 ? a : b;
        }

        @Override
        public final T max(T a, T b) {
            return a.compareTo(b) >= 0 ? a : b;
        }

        @Override
        public final T subtract(T a, T b) {
            return fromDouble(toDouble(a) - toDouble(b));
        }
    }

    public static final IMath<Double> DOUBLE_MATH = new MathBase<Double>() {
        public Double fromDouble(double value) { return value; }
        public double toDouble(Double value) { return value; }
        public Double getZeroValue() { return 0d; }
    };

    public static final IMath<Float> FLOAT_MATH = new MathBase<Float>() {
        public Float fromDouble(double value) { return (float) value; }
        public double toDouble(Float value) { return value; }
        public Float getZeroValue() { return 0f; }
    };

    public static final IMath<Long> LONG_MATH = new MathBase<Long>() {
        public Long fromDouble(double value) { return (long) value; }
        public double toDouble(Long value) { return value; }
        public Long getZeroValue() { return 0L; }
    };

    public static final IMath<Integer> INTEGER_MATH = new MathBase<Integer>() {
        public Integer fromDouble(double value) { return (int) value; }
        public double toDouble(Integer value) { return value; }
        public Integer getZeroValue() { return 0; }
    };

    public static final IMath<Short> SHORT_MATH = new MathBase<Short>() {
        public Short fromDouble(double value) { return (short) value; }
        public double toDouble(Short value) { return value; }
        public Short getZeroValue() { return 0; }
    };

    public static final IMath<Byte> BYTE_MATH = new MathBase<Byte>() {
        public Byte fromDouble(double value) { return (byte) value; }
        public double toDouble(Byte value) { return value; }
        public Byte getZeroValue() { return 0; }
    };

    /** Dates as milliseconds since the epoch. */
    public static final IMath<Date> DATE_MATH = new MathBase<Date>() {
        public Date fromDouble(double value) { return new Date((long) value); }
        public double toDouble(Date value) { return value.getTime(); }
        public Date getZeroValue() { return new Date(0); }
    };

    private static final Map<Class<?>, IMath<?>> MATH_BY_TYPE = new HashMap<>();

    static {
        MATH_BY_TYPE.put(Double.class, DOUBLE_MATH);
        MATH_BY_TYPE.put(Float.class, FLOAT_MATH);
        MATH_BY_TYPE.put(Long.class, LONG_MATH);
        MATH_BY_TYPE.put(Integer.class, INTEGER_MATH);
        MATH_BY_TYPE.put(Short.class, SHORT_MATH);
        MATH_BY_TYPE.put(Byte.class, BYTE_MATH);
        MATH_BY_TYPE.put(Date.class, DATE_MATH);
    }

    @SuppressWarnings("unchecked")
    public static <T> IMath<T> create(Class<T> type) {
        final IMath<T> math = (IMath<T>) MATH_BY_TYPE.get(type);
        if (math == null) throw new UnsupportedOperationException("No math for " + type);
        return math;
    }
}
