// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;
import android.view.Gravity;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.TickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.TickProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.IRangeCalculationHelper;
import com.ixvevio.data.model.IRange;

import java.util.Map;

/** An axis with a place on the chart. Its length in pixels is the area it was last laid out in. */
public abstract class AxisBase<T extends Comparable<T>> extends AxisCore<T> implements IAxis {
    private final IAxisModifierSurface modifierSurface;
    private final AxisLayoutState axisLayoutState = new AxisLayoutState();
    private final Rect layoutRect = new Rect();
    private final TickCoordinatesProvider tickCoordinatesProvider = new TickCoordinatesProvider();
    private final AxisTickLabelStyle axisTickLabelStyle = new AxisTickLabelStyle(Gravity.CENTER, 0, 0, 0, 0);
    private AxisAlignment axisAlignment = AxisAlignment.Auto;
    private boolean isXAxis;
    private boolean isPrimaryAxis;
    private int orientation = -1;
    private boolean autoFitMarginalLabels = true;
    private boolean isLabelCullingEnabled = true;

    protected AxisBase(IRange<T> range, IAxisModifierSurface modifierSurface) {
        super(range);
        services.registerService(IAxis.class, this);
        this.modifierSurface = modifierSurface;
        if (modifierSurface != null) modifierSurface.init(this);
    }

    @Override
    public boolean isXAxis() {
        return isXAxis;
    }

    @Override
    public void setIsXAxis(boolean isXAxis) {
        this.isXAxis = isXAxis;
        invalidateAndRecreateCalculatorsCallback.onPropertyChanged();
    }

    @Override
    public boolean getIsPrimaryAxis() {
        return isPrimaryAxis;
    }

    @Override
    public void setIsPrimaryAxis(boolean isPrimaryAxis) {
        this.isPrimaryAxis = isPrimaryAxis;
    }

    @Override
    public AxisAlignment getAxisAlignment() {
        return axisAlignment;
    }

    @Override
    public void setAxisAlignment(AxisAlignment axisAlignment) {
        this.axisAlignment = axisAlignment;
        invalidateAndRecreateCalculatorsCallback.onPropertyChanged();
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidateAndRecreateCalculatorsCallback.onPropertyChanged();
    }

    /** Top and bottom axes are horizontal, left and right ones vertical; otherwise as set, or an x axis is horizontal. */
    @Override
    public boolean isHorizontalAxis() {
        switch (axisAlignment) {
            case Top:
            case Bottom:
                return true;
            case Left:
            case Right:
                return false;
            default:
                return orientation >= 0 ? orientation == 0 : isXAxis;
        }
    }

    @Override
    public AxisLayoutState getAxisLayoutState() {
        return axisLayoutState;
    }

    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        if (modifierSurface != null) modifierSurface.layoutArea(left, top, right, bottom);
        currentCalculator = null;
    }

    @Override
    public int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public float getAxisOffset() {
        return isHorizontalAxis() ? layoutRect.left : layoutRect.top;
    }

    @Override
    protected int getViewportDimension() {
        return isHorizontalAxis() ? layoutRect.width() : layoutRect.height();
    }

    @Override
    protected AxisParams createAxisParams() {
        final AxisParams params = new AxisParams();
        params.viewportDimension = getViewportDimension();
        params.isXAxis = isXAxis;
        params.isHorizontalAxis = isHorizontalAxis();
        params.flipCoordinates = getFlipCoordinates();
        params.offset = 0;
        return params;
    }

    @Override
    public IAxisModifierSurface getModifierSurface() {
        return modifierSurface;
    }

    @Override
    public IAxisModifierSurface getAxisModifierSurface() {
        return modifierSurface;
    }

    /** The pixel coordinates of the current ticks. */
    @Override
    public TickCoordinatesProvider getTickCoordinatesProvider() {
        final TickProvider tickProvider = getTickProvider();
        if (tickProvider != null) tickCoordinatesProvider.update(tickProvider.getTicks(), getCurrentCoordinateCalculator());
        return tickCoordinatesProvider;
    }

    @Override
    public boolean getAutoFitMarginalLabels() {
        return autoFitMarginalLabels;
    }

    public void setAutoFitMarginalLabels(boolean autoFitMarginalLabels) {
        this.autoFitMarginalLabels = autoFitMarginalLabels;
    }

    @Override
    public boolean getIsLabelCullingEnabled() {
        return isLabelCullingEnabled;
    }

    public void setIsLabelCullingEnabled(boolean isLabelCullingEnabled) {
        this.isLabelCullingEnabled = isLabelCullingEnabled;
    }

    @Override
    public AxisTickLabelStyle getAxisTickLabelStyle() {
        return axisTickLabelStyle;
    }

    @Override
    public IAxisInteractivityHelper getCurrentInteractivityHelper() {
        final ICoordinateCalculator calculator = getCurrentCoordinateCalculator();
        return calculator != null ? createInteractivityHelper(calculator) : null;
    }

    @Override
    public ICoordinateCalculator createCoordinateCalculatorFrom(IRange range) {
        return createCoordinateCalculator(createAxisParams(), range.getMinAsDouble(), range.getMaxAsDouble());
    }

    @Override
    public IRange getWindowedYRange(Map<String, ICoordinateCalculator> xCalculatorsById) {
        if (getRangeCalculationHelper() instanceof IRangeCalculationHelper) {
            return ((IRangeCalculationHelper<T>) getRangeCalculationHelper()).getWindowedYRange(xCalculatorsById);
        }
        return getMaximumRange();
    }

    /** Sets the visible range at once when there is no duration, or animates to it. */
    @Override
    public void animateVisibleRangeTo(IRange range, long duration) {
        final IVisibleRangeAnimator animator = getVisibleRangeAnimator();
        if (duration <= 0 || animator == null || !animator.isAttached()) {
            getVisibleRange().setMinMaxDouble(range.getMinAsDouble(), range.getMaxAsDouble());
        } else {
            animator.animate(range, duration);
        }
    }

    /** Moves the visible range by the pixels; unless the clip mode is None it stays within the maximum range. */
    @Override
    public void scroll(float pixels, ClipMode clipMode) {
        final IAxisInteractivityHelper helper = getCurrentInteractivityHelper();
        if (helper == null) return;
        final IRange visibleRange = getVisibleRange();
        helper.scroll(visibleRange, pixels);
        final IRange maximumRange = getMaximumRange();
        if (clipMode != ClipMode.None && maximumRange != null && maximumRange.getIsDefined()) {
            visibleRange.clipTo(maximumRange);
        }
    }

    @Override
    public void zoomBy(double minFraction, double maxFraction) {
        final IRange visibleRange = getVisibleRange();
        final double min = visibleRange.getMinAsDouble();
        final double max = visibleRange.getMaxAsDouble();
        final double width = max - min;
        visibleRange.setMinMaxDouble(min - width * minFraction, max + width * maxFraction);
        constrainZoom(visibleRange);
    }

    @Override
    public AxisInfo hitTest(Comparable dataValue) {
        return AxisInfo.obtain(this, dataValue);
    }
}
