// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

final class AnnotationAxisUtil {
    private AnnotationAxisUtil() {
    }

    /** Puts a label against its axis: at the top of a horizontal axis, at the left of a vertical one. */
    static void alignToAxis(IAxis axis, CanvasLayout.LayoutParams layoutParams) {
        HitTestHelper.placeAnnotation(axis, layoutParams);
    }
}
