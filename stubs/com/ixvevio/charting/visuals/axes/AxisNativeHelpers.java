// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.model.IntegerValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Label culling: picks the labels to draw so that none overlap, higher priority first. */
final class AxisNativeHelpers {
    private AxisNativeHelpers() {
    }

    /**
     * @param labelsToDraw receives the indexes of the labels kept, in index order
     * @param rects        left, top, right, bottom of each label
     * @param priorities   the priority of each label
     */
    static void performCulling(IntegerValues labelsToDraw, float[] rects, final int[] priorities, int count) {
        final List<Integer> order = new ArrayList<>(count);
        for (int i = 0; i < count; i++) order.add(i);
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                final int pa = a < priorities.length ? priorities[a] : 0;
                final int pb = b < priorities.length ? priorities[b] : 0;
                return pa != pb ? Integer.compare(pb, pa) : Integer.compare(a, b);
            }
        });
        final List<Integer> kept = new ArrayList<>();
        for (int index : order) {
            boolean overlaps = false;
            for (int other : kept) {
                if (intersects(rects, index, other)) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) kept.add(index);
        }
        Collections.sort(kept);
        labelsToDraw.clear();
        for (int index : kept) labelsToDraw.add(index);
    }

    private static boolean intersects(float[] r, int a, int b) {
        final int i = 4 * a, j = 4 * b;
        return r[i] < r[j + 2] && r[j] < r[i + 2] && r[i + 1] < r[j + 3] && r[j + 1] < r[i + 3];
    }
}
