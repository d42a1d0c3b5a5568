/*
 * Text annotation placed on a Cartesian chart whose label is stretched to cover the span between
 * its two anchor points. Its placement strategy does the base text placement and then sets the
 * view's minimum width and height to the distance between pt1 and pt2 on each axis.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.utility.ComparableUtil;

public class TextAnnotation extends TextAnnotationBase {
    public TextAnnotation(Context context) {
        super(context);
    }

    public TextAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coord) {
        // A horizontal Cartesian strategy is returned whatever coordinate system is passed in.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianTextAnnotationPlacementStrategyBase<TextAnnotation> {

        protected CartesianAnnotationPlacementStrategy(TextAnnotation annotation, boolean isHorizontal) {
            super(annotation, isHorizontal);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates annoCoords, CanvasLayout.LayoutParams layoutParams) {
            super.placeAnnotation(annoCoords, layoutParams);

            // The size is taken as an absolute difference, so pt2 may lie on either side of pt1.
            // For example, pt1.x 40 and pt2.x 12.7 give 27.3, and the cast stores 27.
            final float width = Math.abs(annoCoords.pt2.x - annoCoords.pt1.x);
            // A span that ComparableUtil does not report as defined leaves the previous minimum
            // width as it was.
            if (ComparableUtil.isDefined(width)) {
                annotation.setMinimumWidth((int) width);
            }

            final float height = Math.abs(annoCoords.pt2.y - annoCoords.pt1.y);
            if (ComparableUtil.isDefined(height)) {
                annotation.setMinimumHeight((int) height);
            }
        }
    }
}
