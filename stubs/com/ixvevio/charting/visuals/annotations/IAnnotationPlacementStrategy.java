// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

/** How an annotation is placed, drawn when selected, hit and moved on its surface. */
public interface IAnnotationPlacementStrategy {
    void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams);

    boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface surface);

    void drawAdorners(Canvas canvas, AnnotationCoordinates coordinates);

    IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer surface);

    void moveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface owner);
}
