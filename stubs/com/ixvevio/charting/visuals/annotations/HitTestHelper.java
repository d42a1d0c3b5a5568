// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

/** Placement helpers for labels that sit on an axis. */
final class HitTestHelper {
    private HitTestHelper() {
    }

    /** Puts the label against the axis: its left edge at the axis for a vertical axis, its top for a horizontal one. */
    static void alignWithAxis(IAxis axis, CanvasLayout.LayoutParams layoutParams) {
        placeAnnotation(axis, layoutParams);
    }

    static void placeAnnotation(IAxis axis, CanvasLayout.LayoutParams layoutParams) {
        if (axis == null) return;
        if (axis.isHorizontalAxis()) layoutParams.setTop(0);
        else layoutParams.setLeft(0);
    }

    static void drawResizingGrip(IAxis axis, IResizingGrip grip, Canvas canvas, AnnotationCoordinates coordinates) {
        grip.onDraw(canvas, coordinates.pt1.x + coordinates.annotationsSurfaceBounds.left, coordinates.pt1.y + coordinates.annotationsSurfaceBounds.top);
    }

    static int getResizingGripHitIndex(IAxis axis, IResizingGrip grip, float x, float y, AnnotationCoordinates coordinates) {
        return grip.isHit(x, y, coordinates.pt1.x, coordinates.pt1.y) ? 0 : -1;
    }

    /** Moves the label along its axis only. */
    static void moveAnnotationTo(AxisLabelAnnotation annotation, IAxis axis, float dx, float dy, IAnnotationSurface owner, AnnotationCoordinates coordinates) {
        if (axis == null) return;
        final boolean horizontal = axis.isHorizontalAxis();
        final float x = coordinates.pt1.x + (horizontal ? dx : 0);
        final float y = coordinates.pt1.y + (horizontal ? 0 : dy);
        annotation.moveBasePointTo(x, y, 0, annotation.getXAxis(), annotation.getYAxis());
    }

    /** Whether the label's point is within the length of its axis. */
    static boolean isInBounds(IAxis axis, AnnotationCoordinates coordinates, IAnnotationSurface surface) {
        if (axis == null) return false;
        return axis.isHorizontalAxis()
                ? coordinates.pt1.x >= 0 && coordinates.pt1.x <= surface.getLayoutWidth()
                : coordinates.pt1.y >= 0 && coordinates.pt1.y <= surface.getLayoutHeight();
    }
}
