// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.TickCoordinatesProvider;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.data.model.IRange;

import java.util.Map;

/** An axis placed on a chart: its layout and the interaction with it. */
public interface IAxis extends IAxisCore, IServiceProvider {
    boolean isHorizontalAxis();

    void setIsXAxis(boolean isXAxis);

    boolean getIsPrimaryAxis();

    void setIsPrimaryAxis(boolean isPrimaryAxis);

    AxisAlignment getAxisAlignment();

    void setAxisAlignment(AxisAlignment axisAlignment);

    /** 0: horizontal, 1: vertical. */
    void setOrientation(int orientation);

    AxisLayoutState getAxisLayoutState();

    void layoutArea(int left, int top, int right, int bottom);

    int getLayoutWidth();

    int getLayoutHeight();

    float getAxisOffset();

    IAxisModifierSurface getModifierSurface();

    IAxisModifierSurface getAxisModifierSurface();

    TickCoordinatesProvider getTickCoordinatesProvider();

    boolean getAutoFitMarginalLabels();

    boolean getIsLabelCullingEnabled();

    AxisTickLabelStyle getAxisTickLabelStyle();

    IAxisInteractivityHelper getCurrentInteractivityHelper();

    ICoordinateCalculator createCoordinateCalculatorFrom(IRange range);

    IRange getWindowedYRange(Map<String, ICoordinateCalculator> xCalculatorsById);

    void animateVisibleRangeTo(IRange range, long duration);

    void scroll(float pixels, ClipMode clipMode);

    /** Grows the visible range by the given fractions of its width at the min and max ends. */
    void zoomBy(double minFraction, double maxFraction);

    AxisInfo hitTest(Comparable dataValue);
}
