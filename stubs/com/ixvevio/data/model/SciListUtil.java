// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

public final class SciListUtil {
    private static final ISciListUtilProvider INSTANCE = new ISciListUtilProvider();

    private SciListUtil() {
    }

    public static ISciListUtilProvider instance() {
        return INSTANCE;
    }

    /** Searches and scans primitive arrays; a sorted search is binary, an unsorted one linear. */
    public static final class ISciListUtilProvider {
        ISciListUtilProvider() {
        }

        public int findIndex(float[] values, int startIndex, int count, boolean isSorted, float value, SearchMode searchMode) {
            final double[] d = new double[count];
            for (int i = 0; i < count; i++) d[i] = values[startIndex + i];
            return offset(find(d, isSorted, value, searchMode), startIndex);
        }

        public int findIndex(double[] values, int startIndex, int count, boolean isSorted, double value, SearchMode searchMode) {
            final double[] d = new double[count];
            System.arraycopy(values, startIndex, d, 0, count);
            return offset(find(d, isSorted, value, searchMode), startIndex);
        }

        public int findIndex(long[] values, int startIndex, int count, boolean isSorted, long value, SearchMode searchMode) {
            final double[] d = new double[count];
            for (int i = 0; i < count; i++) d[i] = values[startIndex + i];
            return offset(find(d, isSorted, value, searchMode), startIndex);
        }

        public double maximum(double[] values, int startIndex, int count) {
            double max = Double.NEGATIVE_INFINITY;
            for (int i = startIndex; i < startIndex + count; i++) max = Math.max(max, values[i]);
            return max;
        }

        public float maximum(float[] values, int startIndex, int count) {
            float max = Float.NEGATIVE_INFINITY;
            for (int i = startIndex; i < startIndex + count; i++) max = Math.max(max, values[i]);
            return max;
        }

        private static int offset(int index, int startIndex) {
            return index < 0 ? index : index + startIndex;
        }

        private static int find(double[] d, boolean isSorted, double value, SearchMode mode) {
            final int n = d.length;
            if (n == 0) return -1;
            if (!isSorted || mode == SearchMode.Exact) {
                int best = -1;
                for (int i = 0; i < n; i++) {
                    if (d[i] == value) return i;
                    if (mode == SearchMode.Exact) continue;
                    if (best < 0 || Math.abs(d[i] - value) < Math.abs(d[best] - value)) best = i;
                }
                return best;
            }
            int low = 0, high = n - 1;
            while (low <= high) {
                final int mid = (low + high) >>> 1;
                if (d[mid] == value) return mid;
                if (d[mid] < value) low = mid + 1;
                else high = mid - 1;
            }
            switch (mode) {
                case RoundDown:
                    return high >= 0 ? high : 0;
                case RoundUp:
                    return low < n ? low : n - 1;
                default:
                    if (high < 0) return 0;
                    if (low >= n) return n - 1;
                    return value - d[high] <= d[low] - value ? high : low;
            }
        }
    }
}
