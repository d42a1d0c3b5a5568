// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
