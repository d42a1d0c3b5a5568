// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

public interface OnAnnotationDragListener {
    void onDragStarted(IAnnotation annotation);

    void onDragEnded(IAnnotation annotation);

    void onDragDelta(IAnnotation annotation, float dx, float dy);
}
