/*
 * Mutable holder for an annotation's two points, a point offset and the annotation surface bounds;
 * clear resets it and equals compares it by value.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ixvevio.core.framework.ICleanable;

public final class AnnotationCoordinates implements ICleanable{

    public final PointF pt1 = new PointF();
    public final PointF pt2 = new PointF();
    public final Point offset = new Point();
    public final Rect annotationsSurfaceBounds = new Rect();

    // region Object
    @Override
    public void clear() {
        // NaN marks the points as unset, so they are not mistaken for a position at the origin.
        pt1.set(Float.NaN, Float.NaN);
        pt2.set(Float.NaN, Float.NaN);
        offset.set(0, 0);
        annotationsSurfaceBounds.setEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so equality holds only between two AnnotationCoordinates
        // instances.
        if (o == null || AnnotationCoordinates.class != o.getClass()) return false;

        final AnnotationCoordinates that = (AnnotationCoordinates) o;

        if (!pt1.equals(that.pt1)) return false;
        if (!pt2.equals(that.pt2)) return false;
        // Equal only when all four fields match by value.
        return offset.equals(that.offset) && annotationsSurfaceBounds.equals(that.annotationsSurfaceBounds);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiplier of 31; because the
        // fields are mutable, the hash changes whenever any of them changes.
        int result = pt1.hashCode();
        result = 31 * result + pt2.hashCode();
        result = 31 * result + offset.hashCode();
        result = 31 * result + annotationsSurfaceBounds.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AnnotationCoordinates{" +
                "pt1=" + pt1 +
                ", pt2=" + pt2 +
                ", offset=" + offset +
                ", annotationsSurfaceBounds=" + annotationsSurfaceBounds +
                '}';
    }

    // endregion
}
