package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartProperty;

/**
 * A base class for Annotations which allow to specify anchoring custom UI elements by
 * {@link HorizontalAnchorPoint} and {@link VerticalAnchorPoint}. Anchor points define what part
 * of custom layout should be placed on X1, Y1 coordinates of the parent annotation.
 */
public abstract class AnchorPointAnnotation extends AnnotationBase {
    protected final SmartProperty<HorizontalAnchorPoint> horizontalAnchorPointProperty = new SmartProperty<HorizontalAnchorPoint>(HorizontalAnchorPoint.Left);
    protected final SmartProperty<VerticalAnchorPoint> verticalAnchorPointProperty = new SmartProperty<VerticalAnchorPoint>(VerticalAnchorPoint.Top);

    protected abstract static class CartesianAnchorPointAnnotationPlacementStrategyBase<T extends AnchorPointAnnotation> extends CartesianAnnotationPlacementStrategyBase<T> {

        protected CartesianAnchorPointAnnotationPlacementStrategyBase(T annotation, boolean allowOutOfBounds) {
            super(annotation, allowOutOfBounds);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            PointF pt1 = coordinates.pt1;
            // The grip is drawn in canvas space, so the surface's top-left offset is added to pt1;
            // hit testing uses the raw pt1.
            float left = pt1.x + coordinates.annotationsSurfaceBounds.left;
            float top = pt1.y + coordinates.annotationsSurfaceBounds.top;
            annotation.getResizingGrip().onDraw(canvas, left, top);
        }

        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates) {
            PointF pt1 = coordinates.pt1;
            float left = pt1.x;
            float top = pt1.y;
            // Only one grip exists, at pt1, so its hit index is 0, or -1 on a miss.
            return annotation.getResizingGrip().isHit(x, y, left, top) ? 0 : -1;
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates,
                                                float dx, float dy, IAnnotationSurface owner) {
            PointF pt1 = coordinates.pt1;
            float x1 = pt1.x;
            float y1 = pt1.y;

            float x2 = x1 + dx;
            float y2 = y1 + dy;

            int clientHeight = owner.getLayoutHeight();
            int clientWidth = owner.getLayoutWidth();
            boolean pointIsInsideBounds = isCoordinateValid(x2, clientWidth)
                    && isCoordinateValid(y2, clientHeight);
            boolean pointIsOutOfBounds = !pointIsInsideBounds;

            // When the move would leave the layout, dx and dy are cut back so the point stays
            // inside it.
            if (pointIsOutOfBounds) {
                // A NaN coordinate is treated as 0, so that the clamping below pulls it back into
                // range.
                x2 = Float.isNaN(x2) ? 0 : x2;
                y2 = Float.isNaN(y2) ? 0 : y2;

                if (x2 < 0) {
                    dx -= x2;
                }

                if (x2 > clientWidth) {
                    // The point is clamped to clientWidth - 1, the last pixel column, not to the
                    // width itself. With a width of 100 and x2 at 120, dx is reduced by 21 and the
                    // point lands at 99.
                    dx -= (x2 - (clientWidth - 1));
                }

                if (y2 < 0) {
                    dy -= y2;
                }

                if (y2 > clientHeight) {
                    dy -= (y2 - (clientHeight - 1));
                }

                x2 = x1 + dx;
                y2 = y1 + dy;
            }

            int placement = 0;

            IAxis xAxis = annotation.getXAxis();
            IAxis yAxis = annotation.getYAxis();

            // The resulting point is set as the base point (X1, Y1) with placement 0.
            annotation.moveBasePointTo(x2, y2, placement, xAxis, yAxis);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams params) {
            PointF pt1 = coordinates.pt1;
            int x = (int) pt1.x;
            int y = (int) pt1.y;
            // The switch relies on the enum's declaration order (0, 1, 2), so reordering
            // HorizontalAnchorPoint changes the layout. Alignments 1 and 2 stand for the center
            // and right anchors.
            switch (annotation.getHorizontalAnchorPoint().ordinal()) {
                case 0:
                    params.setLeft(x);
                    break;

                case 1:
                    params.setLeftWithAlignment(x, 1);
                    break;

                case 2:
                    params.setLeftWithAlignment(x, 2);
                    break;
            }

            // The switch relies on VerticalAnchorPoint's declaration order; alignments 4 and 8
            // stand for the center and bottom anchors.
            switch (annotation.getVerticalAnchorPoint().ordinal()) {
                case 0:
                    params.setTop(y);
                    break;

                case 1:
                    params.setTopWithAlignment(y, 4);
                    break;

                case 2:
                    params.setTopWithAlignment(y, 8);
                    break;
            }
        }
    }

    /**
     * Initializes a new instance of the AnchorPointAnnotation type.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    protected AnchorPointAnnotation(Context context) {
        super(context);
    }

    /**
     * Initializes a new instance of the AnchorPointAnnotation type.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    protected AnchorPointAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes a new instance of the AnchorPointAnnotation type.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     */
    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initializes a new instance of the AnchorPointAnnotation type.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     * @param defStyleRes A resource identifier of a style resource that supplies default values for the view, used only if defStyleAttr is 0 or can not be found in the theme. Can be 0 to not look for defaults.
     */
    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gets an {@link HorizontalAnchorPoint} value which defines whether the left, center or right corner
     * of the horizontal edge of custom layout attached to this annotation will be placed on corresponding axis coordinates.
     */
    public final HorizontalAnchorPoint getHorizontalAnchorPoint() {
        return this.horizontalAnchorPointProperty.getValue();
    }

    /**
     * Gets an {@link VerticalAnchorPoint} value which defines whether the top, center or bottom corner
     * of the vertical edge of custom layout attached to this annotation will be placed on corresponding axis coordinates.
     */
    public final VerticalAnchorPoint getVerticalAnchorPoint() {
        return this.verticalAnchorPointProperty.getValue();
    }

    /**
     * Sets an {@link HorizontalAnchorPoint} value which defines whether the left, center or right corner
     * of the horizontal edge of custom layout attached to this annotation will be placed on corresponding axis coordinates.
     * @param value The {@link HorizontalAnchorPoint} value to set.
     */
    public final void setHorizontalAnchorPoint(HorizontalAnchorPoint value) {
        this.horizontalAnchorPointProperty.setStrongValue(value);
    };

    /**
     * Sets an {@link VerticalAnchorPoint} value which defines whether the top, center or bottom corner
     * of the vertical edge of custom layout attached to this annotation will be placed on corresponding axis coordinates.
     * @param value The {@link VerticalAnchorPoint} value to set.
     */
    public final void setVerticalAnchorPoint(VerticalAnchorPoint value) {
        this.verticalAnchorPointProperty.setStrongValue(value);
    };


}
