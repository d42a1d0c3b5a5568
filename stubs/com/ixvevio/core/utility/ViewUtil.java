// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

import android.graphics.PointF;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Moves the point from the source view's coordinates into the target view's. */
    public static void translatePoint(View source, PointF point, View target) {
        final int[] from = new int[2];
        final int[] to = new int[2];
        source.getLocationInWindow(from);
        target.getLocationInWindow(to);
        point.offset(from[0] - to[0], from[1] - to[1]);
    }

    /** Whether the point, given in the source's coordinates, falls within the view. */
    public static boolean isPointWithinBounds(View view, float x, float y, IHitTestable source) {
        final PointF point = new PointF(x, y);
        translatePoint(source.getView(), point, view);
        return point.x >= 0 && point.y >= 0 && point.x <= view.getWidth() && point.y <= view.getHeight();
    }
}
