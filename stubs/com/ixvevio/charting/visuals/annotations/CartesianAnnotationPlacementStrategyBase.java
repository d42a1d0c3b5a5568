// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

/** Placement of an annotation by its two points in the coordinates of its axes. */
public abstract class CartesianAnnotationPlacementStrategyBase<T extends AnnotationBase> implements IAnnotationPlacementStrategy {
    protected final T annotation;
    protected final boolean allowOutOfBounds;
    private final Path selectionOverlayPath = new Path();

    protected CartesianAnnotationPlacementStrategyBase(T annotation, boolean allowOutOfBounds) {
        this.annotation = annotation;
        this.allowOutOfBounds = allowOutOfBounds;
    }

    protected static boolean isCoordinateValid(float coordinate, int dimension) {
        return !Float.isNaN(coordinate) && coordinate >= 0 && coordinate < dimension;
    }

    @Override
    public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
        layoutParams.setLeft((int) coordinates.pt1.x);
        layoutParams.setTop((int) coordinates.pt1.y);
    }

    /** Whether either point is on the surface (or anywhere, when out-of-bounds placement is allowed). */
    @Override
    public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface surface) {
        if (allowOutOfBounds) return true;
        final int width = surface.getLayoutWidth();
        final int height = surface.getLayoutHeight();
        return isCoordinateValid(coordinates.pt1.x, width) && isCoordinateValid(coordinates.pt1.y, height)
                || isCoordinateValid(coordinates.pt2.x, width) && isCoordinateValid(coordinates.pt2.y, height);
    }

    @Override
    public void drawAdorners(Canvas canvas, AnnotationCoordinates coordinates) {
        selectionOverlayPath.rewind();
        updateSelectionOverlay(selectionOverlayPath, coordinates);
        drawResizingGrips(canvas, coordinates);
    }

    protected void updateSelectionOverlay(Path selectionOverlayPath, AnnotationCoordinates coordinates) {
    }

    protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates) {
        final float l = coordinates.annotationsSurfaceBounds.left;
        final float t = coordinates.annotationsSurfaceBounds.top;
        annotation.getResizingGrip().onDraw(canvas, coordinates.pt1.x + l, coordinates.pt1.y + t);
    }

    /** The index of the base point whose grip is at (x, y), or -1. */
    protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates) {
        return annotation.getResizingGrip().isHit(x, y, coordinates.pt1.x, coordinates.pt1.y) ? 0 : -1;
    }

    @Override
    public IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer surface) {
        final AnnotationCoordinates coordinates = annotation.annotationCoordinates;
        final int gripIndex = getResizingGripHitIndex(x, y, coordinates);
        if (gripIndex != -1) return createAdornerActionForResizingGripWithIndex(gripIndex, gripIndex, gripIndex);
        if (annotation.isPointWithinBounds(x, y, surface)) return createAdornerActionForAnnotationHit();
        return null;
    }

    /** Dragging a grip moves its base point. */
    protected IAnnotationAdornerAction createAdornerActionForResizingGripWithIndex(int resizingGripDrawingOrderIndex, int resizingGripHitIndex, final int resizingGripRealIndex) {
        return new IAnnotationAdornerAction() {
            private final PointF point = new PointF();

            @Override
            public void onAdornerDragStarted(float x, float y) {
                point.set(resizingGripRealIndex == 0 ? annotation.annotationCoordinates.pt1 : annotation.annotationCoordinates.pt2);
            }

            @Override
            public void onAdornerDragDelta(float dx, float dy) {
                point.offset(dx, dy);
                annotation.moveBasePointTo(point.x, point.y, resizingGripRealIndex);
            }

            @Override
            public void onAdornedDragEnded() {
            }
        };
    }

    /** Dragging the annotation moves it. */
    protected IAnnotationAdornerAction createAdornerActionForAnnotationHit() {
        return new IAnnotationAdornerAction() {
            @Override
            public void onAdornerDragStarted(float x, float y) {
            }

            @Override
            public void onAdornerDragDelta(float dx, float dy) {
                annotation.moveAnnotation(dx, dy);
            }

            @Override
            public void onAdornedDragEnded() {
            }
        };
    }

    @Override
    public final void moveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface owner) {
        internalMoveAnnotationTo(coordinates, dx, dy, owner);
    }

    /** Moves both base points by the pixels. */
    protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface owner) {
        annotation.moveBasePointTo(coordinates.pt1.x + dx, coordinates.pt1.y + dy, 0, annotation.getXAxis(), annotation.getYAxis());
        if (!Float.isNaN(coordinates.pt2.x) && !Float.isNaN(coordinates.pt2.y)) {
            annotation.moveBasePointTo(coordinates.pt2.x + dx, coordinates.pt2.y + dy, 3, annotation.getXAxis(), annotation.getYAxis());
        }
    }
}
