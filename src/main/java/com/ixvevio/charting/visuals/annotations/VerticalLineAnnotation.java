/*
 * Draws a vertical line at one x position whose vertical extent is set by a gravity value. TOP
 * runs from the anchor's y up to 0, BOTTOM runs from the anchor's y down to the surface height,
 * CENTER_VERTICAL runs between the two anchor y values, and FILL_VERTICAL spans the whole height.
 * updateAnnotationCoordinates turns the base coordinates into that segment. The nested placement
 * strategy reads the same gravity to draw and hit-test resize grips and to position labels.
 * internalDraw then trims the segment so Top and Bottom labels sit beyond its ends.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartPropertyInteger;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class VerticalLineAnnotation extends LineAnnotationWithLabelsBase {
    /**
     * Cartesian strategy that adapts grips, grip hit-testing and label layout to the annotation's
     * vertical gravity; it never adds a selection overlay.
     */
    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnnotationWithLabelsPlacementStrategyBase<VerticalLineAnnotation> {

        protected CartesianAnnotationPlacementStrategy(VerticalLineAnnotation annotation, boolean isSelectable) {
            super(annotation, isSelectable);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForAnnotationLabel(AnnotationLabel label) {
            // Dragging a label passes only the horizontal delta and drops deltaY, so the line
            // keeps its vertical shape and only slides along x.
            return new IAnnotationAdornerAction() {
                @Override
                public void onAdornerDragStarted(final float x, final float y) {
                }

                @Override
                public void onAdornerDragDelta(final float deltaX, final float deltaY) {
                    annotation.moveAnnotation(deltaX, 0);
                }

                @Override
                public void onAdornedDragEnded() {
                }
            };
        }

        @Override
        protected void drawResizingGrips(final Canvas canvas, final AnnotationCoordinates coordinates) {
            final int verticalGravity = annotation.getVerticalGravityBits();
            // Centered and filled lines defer to the base grip drawing; TOP and BOTTOM lines draw
            // a single grip at the anchor point pt1.
            if (verticalGravity == Gravity.CENTER_VERTICAL || verticalGravity == Gravity.FILL_VERTICAL) {
                super.drawResizingGrips(canvas, coordinates);
            } else {
                final PointF pt1 = coordinates.pt1;
                // pt1 is shifted by the annotation surface's left and top before the grip is drawn
                // on the canvas.
                final float x = pt1.x + coordinates.annotationsSurfaceBounds.left;
                final float y = pt1.y + coordinates.annotationsSurfaceBounds.top;
                annotation.getResizingGrip().onDraw(canvas, x, y);
            }
        }

        @Override
        protected int getResizingGripHitIndex(final float x, final float y, final AnnotationCoordinates coords) {
            // -1 means no grip was hit, and it is also the result for any masked gravity other
            // than the four cases below.
            int hitIndex = -1;
            final int verticalGravity = annotation.getVerticalGravityBits();

            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    hitIndex = super.getResizingGripHitIndex(x, y, coords);
                    break;

                // With FILL_VERTICAL any base grip hit is reported as index 0, so every grip acts
                // as the same handle.
                case Gravity.FILL_VERTICAL:
                    if (super.getResizingGripHitIndex(x, y, coords) != -1) {
                        hitIndex = 0;
                    }
                    break;

                // TOP and BOTTOM have only the anchor grip, so a hit there is always index 0.
                case Gravity.TOP:
                case Gravity.BOTTOM: {
                    final PointF pt1 = coords.pt1;
                    final float ptX = pt1.x;
                    final float ptY = pt1.y;
                    if (annotation.getResizingGrip().isHit(x, y, ptX, ptY)) {
                        hitIndex = 0;
                    }
                }
                break;

            }

            return hitIndex;
        }

        @Override
        protected void placeAnnotationLabel(final AnnotationCoordinates coords, final CanvasLayout.LayoutParams layoutParams, final LabelPlacement labelPlacement) {
            final PointF pt1 = coords.pt1;
            final PointF pt2 = coords.pt2;
            final int x = (int) pt1.x;
            final int minY, maxY;
            // Orders the two y values so minY is the upper edge whatever order pt1 and pt2 come
            // in.
            if (pt1.y < pt2.y) {
                minY = (int) pt1.y;
                maxY = (int) pt2.y;
            } else {
                minY = (int) pt2.y;
                maxY = (int) pt1.y;
            }

            // cases follow the ordinals of LabelPlacement
            switch (labelPlacement.ordinal()) {
                case 0:
                    layoutParams.setLeftWithAlignment(x, 0);
                    layoutParams.setTopWithAlignment((minY + maxY) / 2, 4);
                    break;

                case 1:
                    layoutParams.setLeftWithAlignment(x, 0);
                    layoutParams.setTopWithAlignment(minY, 0);
                    break;

                case 2:
                    layoutParams.setLeftWithAlignment(x, 0);
                    layoutParams.setTopWithAlignment(maxY, 8);
                    break;

                case 3:
                    layoutParams.setLeftWithAlignment(x, 1);
                    layoutParams.setTopWithAlignment(maxY, 8);
                    break;

                case 4:
                    layoutParams.setLeftWithAlignment(x, 2);
                    layoutParams.setTopWithAlignment((minY + maxY) / 2, 4);
                    break;

                case 5:
                    layoutParams.setLeftWithAlignment(x, 2);
                    layoutParams.setTopWithAlignment(minY, 0);
                    break;

                case 6:
                    layoutParams.setLeftWithAlignment(x, 2);
                    layoutParams.setTopWithAlignment(maxY, 8);
                    break;

                case 7:
                    layoutParams.setLeftWithAlignment(x, 1);
                    layoutParams.setTopWithAlignment(minY, 0);
                    break;

                case 8:
                    layoutParams.setLeftWithAlignment(x, 1);
                    layoutParams.setTopWithAlignment(x, 4);
                    // In the axis case the label is then aligned against the axis chosen by
                    // getUsedAxis.
                    final IAxis axis = annotation.getUsedAxis();
                    AnnotationAxisUtil.alignToAxis(axis, layoutParams);
                    break;

                default:
                    throw new UnsupportedOperationException("There was unsupported label placement");
            }


        }

        /**
         * Left empty, so no overlay path is added when the annotation is selected.
         */
        @Override
        protected void updateSelectionOverlay(final Path overlay, final AnnotationCoordinates annotationCoordinates) {

        }
    }

    /**
     * Tallest Top-placed and Bottom-placed label heights, recomputed on every internalDraw and
     * used to trim the line ends.
     */
    private int topLabelHeight;
    private int bottomLabelHeight;

    //#region Properties

    protected final SmartPropertyInteger verticalGravityProperty =
            new NotifiableSmartPropertyInteger(new IPropertyChangeListener() {
                // Any change to the vertical gravity posts an invalidate, so the line is redrawn
                // with its new extent; the initial value is FILL_VERTICAL.
                @Override
                public void onPropertyChanged() {
                    postInvalidate();
                }
            }, Gravity.FILL_VERTICAL);

    public VerticalLineAnnotation(final Context context) {
        super(context);
    }

    public VerticalLineAnnotation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalLineAnnotation(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    //#region AnnotationBase overrides

    public VerticalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Masks off horizontal bits so a combined value such as TOP | LEFT still matches the TOP cases
     * in the switches.
     */
    private int getVerticalGravityBits() {
        return getVerticalGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Override
    protected LabelPlacement resolveAutoPlacement() {
        // Auto placement resolves to Right for a centered line and to Bottom for a TOP line;
        // BOTTOM, FILL_VERTICAL and any other gravity resolve to Axis.
        switch (getVerticalGravityBits()) {
            case Gravity.CENTER_VERTICAL:
                return LabelPlacement.Right;

            case Gravity.TOP:
                return LabelPlacement.Bottom;

            default:
                return LabelPlacement.Axis;
        }
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem coordinateSystem) {
        // The coordinate system argument is not consulted; a selectable Cartesian strategy is
        // always returned.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    @Override
    protected IAxis getUsedAxis() {
        // Returns the X axis when it is horizontal and otherwise the Y axis, so labels always
        // align to the horizontal axis of the pair.
        final IAxis xAxis = getXAxis();
        return xAxis.isHorizontalAxis() ? xAxis : getYAxis();
    }

    //#endregion

    @Override
    protected void internalDraw(final Canvas canvas, final PointF p1, final PointF p2) {
        // Both heights are reset first, so a label that moved away from Top or Bottom no longer
        // trims the line.
        bottomLabelHeight = topLabelHeight = 0;

        for (int i = 0; i < annotationLabels.size(); ++i) {
            final AnnotationLabel annotationLabel = annotationLabels.get(i);
            final LabelPlacement placement = resolvePlacement(annotationLabel.getLabelPlacement());

            if (placement == LabelPlacement.Top) {
                topLabelHeight = Math.max(topLabelHeight, annotationLabel.getHeight());
            } else if (placement == LabelPlacement.Bottom) {
                bottomLabelHeight = Math.max(bottomLabelHeight, annotationLabel.getHeight());
            }
        }

        // Whichever point has the smaller y is the upper end. It moves down by the top height, and
        // the other end moves up by the bottom height. For example, with p1.y=0, p2.y=500, a
        // 20-pixel top label and a 30-pixel bottom label, the line drawn runs from 20 to 470. The
        // points are changed in place before the base draws them.
        if (p1.y < p2.y) {
            p1.y += topLabelHeight;
            p2.y -= bottomLabelHeight;
        } else {
            p2.y += topLabelHeight;
            p1.y -= bottomLabelHeight;
        }

        super.internalDraw(canvas, p1, p2);
    }

    @Override
    protected void updateAnnotationCoordinates(final AnnotationCoordinates coordinates, final IAnnotationSurface surface, final ICoordinateCalculator xCalc, final ICoordinateCalculator yCalc) {
        // The base fills pt1 and pt2 first; pt2.x is then forced to pt1.x so both ends share one x
        // and the line is vertical.
        super.updateAnnotationCoordinates(coordinates, surface, xCalc, yCalc);

        coordinates.pt2.x = coordinates.pt1.x;
        final float y1;
        final float y2;

        // Any masked gravity outside the four cases, including a value with no vertical bits at
        // all, throws.
        switch (getVerticalGravityBits()) {
            case Gravity.TOP:
                y1 = coordinates.pt1.y;
                y2 = 0;
                break;

            case Gravity.BOTTOM:
                y1 = coordinates.pt1.y;
                y2 = surface.getLayoutHeight();
                break;

            case Gravity.CENTER_VERTICAL:
                y1 = coordinates.pt1.y;
                y2 = coordinates.pt2.y;
                break;

            case Gravity.FILL_VERTICAL:
                y1 = 0;
                y2 = surface.getLayoutHeight();
                break;

            default:
                throw new UnsupportedOperationException("The only supported gravity is Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL and Gravity.FILL_VERTICAL");
        }

        coordinates.pt1.y = y1;
        coordinates.pt2.y = y2;
    }

    public final int getVerticalGravity() {
        return verticalGravityProperty.getValue();
    }

    public final void setVerticalGravity(final int verticalGravity) {
        verticalGravityProperty.setStrongValue(verticalGravity);
    }
}
