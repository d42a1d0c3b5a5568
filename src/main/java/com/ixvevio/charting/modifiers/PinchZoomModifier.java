package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IView;

import java.util.Collection;

/**
 * Zooms the X and/or Y axes about the pinch focus point, using the uniform or span velocity factor
 * strategy.
 */
public class PinchZoomModifier extends ScaleModifierBase {

    private float scaleFactor = 2f;
    private Direction2D direction = Direction2D.XyDirection;
    private boolean isUniformZoom = false;

    private ZoomStrategy zoomStrategy = createStrategy(isUniformZoom);

    private final PointF focusPoint = new PointF();


    private ZoomStrategy createStrategy(boolean isUniform) {
        return isUniform ? new UniformZoomStrategy() : new SpanVelocityZoomStrategy();
    }


    /**
     * Gets the zoom direction for this modifier
     *
     * @return the {@link Direction2D}
     */
    public final Direction2D getDirection() {
        return direction;
    }

    public final boolean getIsUniformZoom() {
        return isUniformZoom;
    }

    public final float getScaleFactor() {
        return scaleFactor;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        focusPoint.set(detector.getFocusX(), detector.getFocusY());

        // The strategy writes factorX and factorY in place; performZoom then reads them for this
        // step.
        zoomStrategy.apply(detector);
        performZoom(focusPoint, zoomStrategy.factorX, zoomStrategy.factorY);

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        focusPoint.set(detector.getFocusX(), detector.getFocusY());

        return true;
    }

    protected void performZoom(final PointF point, final double factorX, final double factorY) {
        if (direction == Direction2D.XDirection || direction == Direction2D.XyDirection) {
            zoomAxes(factorX, factorY, point, getXAxes());
        }

        if (direction == Direction2D.YDirection || direction == Direction2D.XyDirection) {
            zoomAxes(factorX, factorY, point, getYAxes());
        }
    }

    /**
     * Sets the zoom direction for this modifier. Pass 'XyDirection' to zoom both axes
     *
     * @param direction the {@link Direction2D} for this modifier. Pass 'XyDirection' to zoom both axes
     */
    public final void setDirection(final Direction2D direction) {
        this.direction = direction;
    }


    public final void setIsUniformZoom(boolean isUniformZoom) {
        if (this.isUniformZoom == isUniformZoom) {
            return;
        }

        this.isUniformZoom = isUniformZoom;
        this.zoomStrategy = isUniformZoom ? new UniformZoomStrategy() : new SpanVelocityZoomStrategy();
    }


    /**
     * Sets the scale factor for the Pinch Zoom. The default value is 2.0
     *
     * @param scaleFactor the scale factor
     */
    public final void setScaleFactor(final float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    private void zoomAxes(final double xZoomFactor, final double yZoomFactor, final PointF relativeTo, final Collection<IAxis> axes) {
        for (IAxis axis : axes) {
            double rawZoomFactor = axis.isHorizontalAxis() ? xZoomFactor : yZoomFactor;

            // scaleFactor multiplies every step; with the default 2 and a raw factor of 0.05, the
            // axis zooms by 0.1 in total.
            rawZoomFactor *= scaleFactor;

            int offset;

            if (axis.isHorizontalAxis()) {
                offset = axis.getLayoutWidth();
            } else {
                offset = axis.getLayoutHeight();
            }

            // use the surface size if the axis is collapsed (not visible)
            if (axis.getVisibility() == View.GONE) {
                final IView surface = getParentSurface();

                if (surface != null) {
                    if (axis.isHorizontalAxis()) {
                        offset = surface.getWidth();
                    } else {
                        offset = surface.getHeight();
                    }
                }
            }

            // Y is measured from the bottom so that the ratio grows upward, like vertical axis
            // values.
            final float relativeToCoord = axis.isHorizontalAxis() ? relativeTo.x : offset - relativeTo.y;
            boolean shouldInvert = axis.getFlipCoordinates();

            // change the order of the ratios if coords are flipped
            final float ratio = relativeToCoord / offset;
            // The zoom is split around the focus: with ratio 0.25 and factor 0.1, growBy is 0.025
            // and shrinkBy 0.075.
            double growBy = ratio * rawZoomFactor;
            double shrinkBy = (1f - ratio) * rawZoomFactor;


            // Flipped axes have values running the other way along the screen, so the two sides
            // swap.
            if (shouldInvert) {
                double temp = growBy;
                growBy = shrinkBy;
                shrinkBy = temp;
            }

            axis.zoomBy(growBy, shrinkBy);
        }
    }

    private static abstract class ZoomStrategy {
        double factorX;
        double factorY;

        abstract void apply(final ScaleGestureDetector detector);
    }

    private static final class UniformZoomStrategy extends ZoomStrategy {
        @Override
        void apply(final ScaleGestureDetector detector) {
            // A scale factor above 1 (fingers apart) gives a negative factor and so zooms in;
            // below 1 zooms out.
            factorX = factorY = 1 - detector.getScaleFactor();
        }
    }

    private static final class SpanVelocityZoomStrategy extends ZoomStrategy {
        @Override
        void apply(final ScaleGestureDetector detector) {
            final long dt = detector.getTimeDelta();

            // With no elapsed time the velocity cannot be computed, so the factors from the
            // previous event stay in place.
            if (dt == 0) return;

            final float dScale = 1 - detector.getScaleFactor();
            final float dsx = Math.abs(detector.getCurrentSpanX() - detector.getPreviousSpanX());
            final float dsy = Math.abs(detector.getCurrentSpanY() - detector.getPreviousSpanY());

            final double vsx = dsx / dt;
            final double vsy = dsy / dt;

            final double vs = Math.hypot(vsx, vsy);

            // Spreads dScale between the axes by their share of span velocity; if neither span
            // moved, vs is 0 and there is no zoom for this step.
            if (vs == 0) {
                factorX = factorY = 0;
                return;
            }
            final double dsf = dScale / vs;

            // For example vsx 3 and vsy 4 give vs 5, so X gets 0.6 and Y gets 0.8 of dScale.
            factorX = vsx * dsf;
            factorY = vsy * dsf;
        }
    }
}
