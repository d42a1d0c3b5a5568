/*
 * Annotation that draws a text label on an axis instead of in the plot area; by default it sits on
 * the Y axis, centered on its anchor point. Its placement strategy hands dragging, hit testing,
 * grip drawing, bounds checks and final placement to HitTestHelper, using the axis chosen by
 * getAxis. Conversions between data and pixels are shifted by the axis offset in fromCoordinate
 * and by the calculator's coordinates offset in toCoordinate.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class AxisLabelAnnotation extends TextAnnotationBase {

    protected static class CartesianAnnotationPlacementStrategy extends CartesianTextAnnotationPlacementStrategyBase<AxisLabelAnnotation> {
        protected CartesianAnnotationPlacementStrategy(AxisLabelAnnotation textAnnotationBase, boolean allowOutOfBounds) {
            super(textAnnotationBase, allowOutOfBounds);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            HitTestHelper.drawResizingGrip(annotation.getAxis(), annotation.getResizingGrip(), canvas, coordinates);
        }

        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates) {
            return HitTestHelper.getResizingGripHitIndex(annotation.getAxis(), annotation.getResizingGrip(), x, y, coordinates);
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface owner) {
            HitTestHelper.moveAnnotationTo(annotation, annotation.getAxis(), dx, dy, owner, coordinates);
        }

        @Override
        public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface surface) {
            return HitTestHelper.isInBounds(annotation.getAxis(), coordinates, surface);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForResizingGripWithIndex(int resizingGripDrawingOrderIndex, int resizingGripHitIndex, int resizingGripRealIndex) {
            // The grip indices are ignored, so a new AxisLabelAdornerAction is returned whichever
            // grip was hit.
            return new AxisLabelAdornerAction(annotation);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams params) {
            // The base sets the params from the anchor points first, and HitTestHelper then
            // updates them for the axis.
            super.placeAnnotation(coordinates, params);
            HitTestHelper.placeAnnotation(annotation.getAxis(), params);
        }
    }

    {
        // This instance initializer runs after the superclass constructor and before each
        // constructor body, so every constructor gets these weak-valued defaults.
        annotationSurfaceProperty.setWeakValue(AnnotationSurfaceEnum.YAxis);
        horizontalAnchorPointProperty.setWeakValue(HorizontalAnchorPoint.Center);
        verticalAnchorPointProperty.setWeakValue(VerticalAnchorPoint.Center);
    }

    public AxisLabelAnnotation(Context context) {
        super(context);
    }

    public AxisLabelAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisLabelAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AxisLabelAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected Comparable fromCoordinate(final float coordinate, IAxis axis) {
        // Adds the axis offset before converting the pixel back to a data value; a coordinate of
        // 10 on an axis with offset 5 is converted as 15.
        return super.fromCoordinate(coordinate + axis.getAxisOffset(), axis);
    }

    public final IAxis getAxis() {
        // Any surface other than YAxis resolves to the X axis.
        return getAnnotationSurface() == AnnotationSurfaceEnum.YAxis ? getYAxis() : getXAxis();
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        // The same axis strategy is returned for every coordinate system, always with
        // out-of-bounds positions disallowed.
        return new AxisLabelAnnotation.CartesianAnnotationPlacementStrategy(this, false);
    }

    @Override
    protected float toCoordinate(Comparable dataValue, int index, ICoordinateCalculator calculator, Direction2D xOrY) {
        // Subtracts the calculator's coordinates offset from the base pixel coordinate; a base
        // result of 120 with an offset of 20 yields 100.
        return super.toCoordinate(dataValue, index, calculator, xOrY) - calculator.getCoordinatesOffset();
    }
}
