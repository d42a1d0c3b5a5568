// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

public final class Guard {
    private Guard() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void argumentIsRealNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException("Argument must be a real number, got " + value);
        }
    }

    /** The value cast to the class, or null when it is not one. */
    public static <T> T as(Object value, Class<T> clazz) {
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    /** The value cast to the class; null passes, any other type throws. */
    public static <T> T instanceOf(Object value, Class<T> clazz) {
        if (value != null && !clazz.isInstance(value)) {
            throw new UnsupportedOperationException(value.getClass().getName() + " is not a " + clazz.getName());
        }
        return clazz.cast(value);
    }

    public static <T> T instanceOfAndNotNull(Object value, Class<T> clazz) {
        notNull(value, clazz.getSimpleName());
        return instanceOf(value, clazz);
    }
}
