/*
 * Lets the user drag a rectangle over the chart and then zooms the axes to the area it covers. A
 * touch down records the clipped start point and adds an overlay view to the modifier surface.
 * Each move resizes that overlay to the band. Touch up removes the overlay and, if the drag was
 * longer than minDragSensitivity, zooms the axes. The fill and stroke Paint objects are shared
 * between the style properties, which configure them, and the OverlayView, which draws with them.
 * isTouchActive ties the three touch handlers together, so a move or up without an accepted down
 * is ignored.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.RectUtil;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

import java.util.HashMap;
import java.util.List;

public class RubberBandXyZoomModifier extends TouchModifierBase
{
    /**
     * When true, axis range changes animate over 500 ms; when false, they use a 0 ms duration.
     */
    private boolean isAnimated = true;
    /**
     * When true, the drag only zooms the X axes, and the overlay stretches across the whole plot
     * in the other direction.
     */
    private boolean isXAxisOnly = false;
    /**
     * Used only when isXAxisOnly is true; the Y axes are then fitted to the data inside the new X
     * window.
     */
    private boolean zoomExtentsY = false;

    /**
     * Set by an accepted touch down and cleared on touch up; a second touch down is refused while
     * a drag is in progress.
     */
    private boolean isTouchActive;

    private OverlayView overlayView;

    /**
     * All points are in modifier-surface coordinates, clipped to the layout bounds; startPoint is
     * the fixed corner of the band.
     */
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();
    private final PointF movePoint = new PointF();
    /**
     * Minimum pixel distance between start and end for a drag to count as a zoom.
     */
    private double minDragSensitivity = 10.0;
    private final Rect rubberBandRect = new Rect();
    /**
     * Scratch point reused by every touch handler so no PointF is allocated per event.
     */
    private final PointF tempPoint = new PointF();

    /**
     * Reused on every move and rewritten by updateOverlayLayout before each add.
     */
    private final CanvasLayout.LayoutParams overlayLayoutParams = new CanvasLayout.LayoutParams(
            CanvasLayout.LayoutParams.WRAP_CONTENT, CanvasLayout.LayoutParams.WRAP_CONTENT);

    /**
     * On change, copies the pen settings into strokePaint; a null style sets colour 0, so the
     * stroke is drawn with a transparent colour.
     */
    private final SmartProperty<PenStyle> rubberBandStrokeProperty = new ObservableSmartProperty<>(
            new ObservableSmartProperty.IPropertyChangeListener()
            {
                @Override
                public void onPropertyChanged(Object source, Object value)
                {
                    PenStyle penStyle = (PenStyle) value;
                    if (penStyle != null)
                    {
                        penStyle.initPaint(strokePaint);
                    }
                    else
                    {
                        strokePaint.setColor(0);
                    }

                    if(overlayView != null)
                    {
                        overlayView.invalidate();
                    }
                }
            });

    /**
     * The brush is given the band rectangle as it is at the moment the style changes; a null style
     * sets colour 0 on fillPaint.
     */
    private final SmartProperty<BrushStyle> rubberBandFillProperty = new ObservableSmartProperty<>(
            new ObservableSmartProperty.IPropertyChangeListener()
            {
                @Override
                public void onPropertyChanged(Object source, Object value)
                {
                    BrushStyle brushStyle = (BrushStyle) value;
                    if (brushStyle != null)
                    {
                        brushStyle.initPaint(fillPaint, rubberBandRect.left, rubberBandRect.top, rubberBandRect.width(), rubberBandRect.height());
                    }
                    else
                    {
                        fillPaint.setColor(0);
                    }

                    if(overlayView != null)
                    {
                        overlayView.invalidate();
                    }
                }
            });

    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        // Theme styles go in through setWeakValue, while the public setters below use
        // setStrongValue.
        this.rubberBandFillProperty.setWeakValue(themeProvider.getRubberBandFillStyle());
        this.rubberBandStrokeProperty.setWeakValue(themeProvider.getRubberBandStrokeStyle());
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        super.attachTo(services);

        // A new overlay is created on each attach and is handed the shared paints, so later style
        // changes show through without resetting them.
        final OverlayView view = overlayView = new OverlayView(getContext());
        view.setFillPaint(fillPaint);
        view.setStrokePaint(strokePaint);
    }

    @Override
    public void detach()
    {
        IViewContainer modifierSurface = getModifierSurface();
        if (modifierSurface != null)
        {
            // The overlay may still be on the surface if detach happens in the middle of a drag.
            modifierSurface.safeRemove(overlayView);
        }
        overlayView = null;

        super.detach();
    }

    public final boolean getIsAnimated()
    {
        return isAnimated;
    }

    public final void setIsAnimated(final boolean value)
    {
        isAnimated = value;
    }

    public final boolean getIsXAxisOnly()
    {
        return isXAxisOnly;
    }

    public final void setIsXAxisOnly(final boolean value)
    {
        isXAxisOnly = value;
    }

    public final double getMinDragSensitivity()
    {
        return minDragSensitivity;
    }

    public final void setMinDragSensitivity(double minDragSensitivityInPixels)
    {
        minDragSensitivity = minDragSensitivityInPixels;
    }

    public final BrushStyle getRubberBandFillStyle()
    {
        return rubberBandFillProperty.getValue();
    }

    public final void setRubberBandFillStyle(BrushStyle fillStyle)
    {
        this.rubberBandFillProperty.setStrongValue(fillStyle);
    }

    public final PenStyle getRubberBandStrokeStyle()
    {
        return rubberBandStrokeProperty.getValue();
    }

    public final void setRubberBandStrokeStyle(PenStyle penStyle)
    {
        this.rubberBandStrokeProperty.setStrongValue(penStyle);
    }

    public final boolean getZoomExtentsY()
    {
        return zoomExtentsY;
    }

    public final void setZoomExtentsY(boolean value)
    {
        zoomExtentsY = value;
    }

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs touchEventArgs)
    {
        if (isTouchActive)
        {
            return false;
        }

        IChartModifierSurface surface = getModifierSurface();
        if (surface == null)
        {
            return false;
        }

        // The raw event position is converted into modifier-surface coordinates before the bounds
        // check and clipping.
        tempPoint.set(touchEventArgs.e.getX(), touchEventArgs.e.getY());
        getPointRelativeTo(tempPoint, surface);

        // Touches outside the source bounds are not consumed, so isTouchActive stays false and
        // later moves and ups are ignored.
        if (!touchEventArgs.isInSourceBounds)
        {
            return false;
        }

        startPoint.set(tempPoint);
        PointUtil.clipToBounds(startPoint, surface.getLayoutWidth(), surface.getLayoutHeight());

        isTouchActive = true;
        // The band starts as a zero-size rectangle at the touch point.
        RectUtil.updateRect(rubberBandRect, startPoint.x, startPoint.y, startPoint.x, startPoint.y);

        updateOverlayLayout(surface);

        return true;
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs touchEventArgs)
    {
        if (!this.isTouchActive)
        {
            return false;
        }

        IChartModifierSurface surface = getModifierSurface();
        if (surface == null)
        {
            return false;
        }

        tempPoint.set(touchEventArgs.e.getX(), touchEventArgs.e.getY());
        getPointRelativeTo(tempPoint, surface);

        movePoint.set(tempPoint);
        PointUtil.clipToBounds(movePoint, surface.getLayoutWidth(), surface.getLayoutHeight());

        // The rectangle is rebuilt from the fixed start point and the current point, so dragging
        // up or left still gives a valid rectangle.
        RectUtil.updateRect(rubberBandRect, startPoint.x, startPoint.y, movePoint.x, movePoint.y);

        updateOverlayLayout(surface);

        return true;
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs touchEventArgs)
    {
        if (!isTouchActive)
        {
            return false;
        }

        IChartModifierSurface surface = getModifierSurface();
        if (surface == null)
        {
            return false;
        }

        tempPoint.set(touchEventArgs.e.getX(), touchEventArgs.e.getY());
        getPointRelativeTo(tempPoint, surface);

        endPoint.set(tempPoint);
        PointUtil.clipToBounds(endPoint, surface.getLayoutWidth(), surface.getLayoutHeight());

        RectUtil.updateRect(rubberBandRect, startPoint.x, startPoint.y, endPoint.x, endPoint.y);

        // The overlay is removed before the zoom test, so it disappears even when the drag is too
        // short to zoom.
        surface.safeRemove(overlayView);
        isTouchActive = false;

        // For example, start (100,100) and end (106,108) are 10 px apart, which is not more than
        // the default 10, so nothing zooms and false is returned.
        if (PointUtil.distance(startPoint.x, startPoint.y, endPoint.x, endPoint.y) > this.getMinDragSensitivity())
        {
            // Rubber band zoom
            final Rect finalRect = rubberBandRect;

            IxveVioDebugLogger.instance().writeLine(TAG,
                    "Perform Zoom on rect %s",
                    finalRect);

            List<IAxis> xAxes = getXAxes();
            List<IAxis> yAxes = getYAxes();

            // A zoom needs at least one X and one Y axis; when either list is null or empty, the
            // drag is still consumed but nothing changes.
            if (!ListUtil.isNullOrEmpty(xAxes) && !ListUtil.isNullOrEmpty(yAxes))
            {
                // Updates stay suspended for the whole zoom so that all axis changes land together
                // when the suspender closes.
                try (IUpdateSuspender suspender = getParentSurface().suspendUpdates())
                {
                    // Maps each zoomed X axis id to a calculator built from its new range;
                    // getWindowedYRange uses it to find the Y extents.
                    HashMap<String, ICoordinateCalculator> xAxisCalculatorsMap = new HashMap<>();
                    for (IAxis xAxis : xAxes)
                    {
                        // Skips X axes whose orientation differs from the primary X axis, because
                        // the band's horizontal or vertical span applies to only one orientation.
                        if (xAxis.isHorizontalAxis() != getXAxis().isHorizontalAxis())
                        {
                            continue;
                        }

                        // zoomAxis already starts the X axis animation; its returned range is kept
                        // only to build the calculator.
                        IRange<Comparable> newAxisRange = zoomAxis(xAxis, finalRect);
                        // Null (no interactivity helper) and zero-size ranges are left out of the
                        // map.
                        if (newAxisRange != null && !newAxisRange.getIsZero())
                        {
                            xAxisCalculatorsMap.put(xAxis.getAxisId(), xAxis.createCoordinateCalculatorFrom(newAxisRange));
                        }
                    }

                    if (this.getIsXAxisOnly())
                    {
                        if (this.getZoomExtentsY())
                        {
                            for (IAxis yAxis : yAxes)
                            {
                                yAxis.animateVisibleRangeTo(yAxis.getWindowedYRange(xAxisCalculatorsMap), getIsAnimated() ? 500L : 0L);
                            }
                        }
                    }
                    else
                    {
                        // In free XY mode, each Y axis is zoomed to the band's vertical span,
                        // using the same rectangle as the X axes.
                        for (IAxis yAxis : yAxes)
                        {
                            zoomAxis(yAxis, finalRect);
                        }
                    }
                }
                catch (Exception e)
                {
                    IxveVioDebugLogger.instance().handleException(e);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Positions the overlay from rubberBandRect. For example, in X-only mode with a horizontal X
     * axis and a band from x=40 to x=90, the overlay gets left 40, width 50 and the full parent
     * height.
     */
    private void updateOverlayLayout(IChartModifierSurface surface)
    {
        if (getIsXAxisOnly())
        {
            if (getXAxis().isHorizontalAxis())
            {
                overlayLayoutParams.setLeft(rubberBandRect.left);
                overlayLayoutParams.setTop(0);
                overlayLayoutParams.setWidth(rubberBandRect.width());
                overlayLayoutParams.setHeight(CanvasLayout.LayoutParams.MATCH_PARENT);
            }
            else
            {
                overlayLayoutParams.setLeft(0);
                overlayLayoutParams.setTop(rubberBandRect.top);
                overlayLayoutParams.setWidth(CanvasLayout.LayoutParams.MATCH_PARENT);
                overlayLayoutParams.setHeight(rubberBandRect.height());
            }
        }
        else
        {
            overlayLayoutParams.setLeft(rubberBandRect.left);
            overlayLayoutParams.setTop(rubberBandRect.top);
            overlayLayoutParams.setWidth(rubberBandRect.width());
            overlayLayoutParams.setHeight(rubberBandRect.height());
        }

        // Called on every move with the same overlay and the updated layout parameters.
        surface.safeAdd(overlayView, overlayLayoutParams);
    }

    /**
     * Reads the pixel span that matches the axis orientation, zooms a copy of the visible range
     * through the axis interactivity helper, and animates the axis to it. Vertical axes go from
     * bottom to top because pixel y grows downward. Returns the new range, or null when the axis
     * has no helper.
     */
    private IRange zoomAxis(IAxis axis, Rect xyRect)
    {
        float rangeFrom = axis.isHorizontalAxis() ? xyRect.left : xyRect.bottom;
        float rangeTo = axis.isHorizontalAxis() ? xyRect.right : xyRect.top;

        IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();
        if (interactivityHelper != null)
        {
            // The helper changes the clone, and the axis's own visible range only changes through
            // the animation.
            IRange<Comparable> visibleRange = RangeFactory.clone(axis.getVisibleRange());
            interactivityHelper.zoom(visibleRange, rangeFrom, rangeTo - 1);
            axis.animateVisibleRangeTo(visibleRange, getIsAnimated() ? 500L : 0L);
            return visibleRange;
        }

        return null;
    }

    /// <summary>
    /// A transparent Overlay canvas to draw the RubberBand
    /// </summary>
    private static final class OverlayView extends View
    {
        private Paint fillPaint;
        private Paint strokePaint;

        public OverlayView(Context context)
        {
            super(context);
        }

        public void setFillPaint(Paint fillPaint)
        {
            this.fillPaint = fillPaint;
            invalidate();
        }

        public void setStrokePaint(Paint strokePaint)
        {
            this.strokePaint = strokePaint;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            // The view is sized to the band by its layout parameters, so the canvas size is the
            // band size.
            super.onDraw(canvas);
            final int height = canvas.getHeight();
            final int width = canvas.getWidth();

            if(fillPaint != null)
            {
                canvas.drawRect(0f, 0f, width, height, fillPaint);
            }

            if(strokePaint != null)
            {
                // The stroke rectangle starts one pixel in from the top-left.
                canvas.drawRect(1, 1, width, height, strokePaint);
            }
        }
    }
}
