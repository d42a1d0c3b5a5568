// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

/** What a drag on an annotation's adorner does. */
public interface IAnnotationAdornerAction {
    void onAdornerDragStarted(float x, float y);

    void onAdornerDragDelta(float dx, float dy);

    void onAdornedDragEnded();
}
