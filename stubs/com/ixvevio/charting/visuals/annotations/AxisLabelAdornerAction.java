// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

/** Dragging an axis label moves its annotation along the axis. */
class AxisLabelAdornerAction implements IAnnotationAdornerAction {
    private final AxisLabelAnnotation annotation;

    AxisLabelAdornerAction(AxisLabelAnnotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public void onAdornerDragStarted(float x, float y) {
    }

    @Override
    public void onAdornerDragDelta(float dx, float dy) {
        if (annotation.getAxis() != null && annotation.getAxis().isHorizontalAxis()) annotation.moveAnnotation(dx, 0);
        else annotation.moveAnnotation(0, dy);
    }

    @Override
    public void onAdornedDragEnded() {
    }
}
