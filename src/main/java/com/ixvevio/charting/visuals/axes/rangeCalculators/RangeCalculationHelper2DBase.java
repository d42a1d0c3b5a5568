/*
 * Shared range logic for 2D axes, computed from the parent surface's series. The data range is the
 * union of each matching series' X range for an X axis, or of its data series' Y range for a Y
 * axis. For a Y axis, the maximum range is instead the windowed Y range. Each series reports its Y
 * extent under its X axis's coordinate calculator, and these extents are unioned, zero-checked,
 * grown and coerced. attachTo must run first so axis and parentSurface are set.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public abstract class RangeCalculationHelper2DBase<T extends Comparable<T>> extends RangeCalculatorHelperBase<T, IAxis> implements IRangeCalculationHelper<T> {
    /**
     * Set by attachTo and cleared by detach; the range methods read it through a local copy and
     * skip work when it is null.
     */
    protected IIxveVioSurface parentSurface;

    protected RangeCalculationHelper2DBase(IRange<T> maximumRange, IRange<T> dataRange, IMath<T> math) {
        super(IAxis.class, maximumRange, dataRange, math);
    }

    /**
     * A series counts only if its X axis id equals this axis id (two nulls match), it is visible,
     * and it is valid for update.
     */
    protected static boolean isValidSeriesForXAxis(IRenderableSeries renderableSeries, String axisId) {
        return Objects.equals(renderableSeries.getXAxisId(), axisId) &&
                renderableSeries.getIsVisible() &&
                renderableSeries.isValidForUpdate();
    }

    protected static boolean isValidSeriesForYAxis(IRenderableSeries series, String axisId) {
        return Objects.equals(series.getYAxisId(), axisId) &&
                series.getIsVisible() &&
                series.isValidForUpdate();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        this.axis = services.getService(IAxis.class);
        this.parentSurface = services.getService(IIxveVioSurface.class);
    }

    @Override
    public void detach() {
        this.axis = null;
        this.parentSurface = null;
        super.detach();
    }

    @Override
    public IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCalcsById) {
        maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);
        // A local copy keeps the null check and the later uses on the same reference.
        final IIxveVioSurface parentSurface = this.parentSurface;
        if (parentSurface != null && !ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries())) {
            final ArrayList<IRenderableSeries> renderableSeries = parentSurface.getRenderableSeries();
            final String yAxisId = axis.getAxisId();
            for (int i = 0, count = renderableSeries.size(); i < count; i++) {
                final IRenderableSeries renderableSerie = renderableSeries.get(i);
                if (RangeCalculationHelper2DBase.isValidSeriesForYAxis(renderableSerie, yAxisId)) {
                    ICoordinateCalculator xCalc;
                    final String xAxisId = renderableSerie.getXAxisId();
                    // Calculators passed in by id take precedence. With null, as
                    // updateMaximumRange passes, each series' X axis supplies its current
                    // calculator.
                    if (xCalcsById != null && xCalcsById.containsKey(xAxisId)) {
                        xCalc = xCalcsById.get(xAxisId);
                    } else {
                        IAxisCore xAxis = renderableSerie.getXAxis();
                        if (xAxis == null) {
                            // A series with no X axis reference has its axis looked up by id on
                            // the surface.
                            xAxis = parentSurface.getXAxes().getAxisById(renderableSerie.getXAxisId(), true);
                        }
                        xCalc = xAxis.getCurrentCoordinateCalculator();
                    }

                    if (xCalc != null) {
                        IRange windowedYRange = renderableSerie.getYRange(xCalc, false);
                        if (windowedYRange != null && windowedYRange.getIsDefined()) {
                            final T newMin = math.fromDouble(windowedYRange.getMinAsDouble());
                            final T newMax = math.fromDouble(windowedYRange.getMaxAsDouble());
                            // The first defined series range seeds maximumRange after the NaN
                            // reset, and later ones widen it through union.
                            if (maximumRange.getIsDefined()) {
                                maximumRange.union(newMin, newMax);
                            } else {
                                maximumRange.setMinMax(newMin, newMax);
                            }
                        }
                    }
                }
            }

            // A zero-width range, such as every Y value equal to 5, is first widened by
            // coerceZeroRange before the axis grow-by is applied.
            if (maximumRange.getIsZero()) {
                coerceZeroRange(maximumRange);
            }

            IRange<Double> growBy = axis.getGrowBy();
            if (growBy != null) {
                growBy(maximumRange, growBy);
            }
        }

        // Also runs when the surface has no series, so an empty chart gets the axis visible range
        // or its default non-zero range.
        if (!maximumRange.getIsDefined()) {
            coerceUndefinedRange(maximumRange);
        }
        return maximumRange;
    }

    @Override
    protected void updateDataRange(IRange<T> dataRange) {
        // Cleared first, so a surface without series leaves the range undefined.
        dataRange.setMinMaxDouble(Double.NaN, Double.NaN);
        final IIxveVioSurface parentSurface = this.parentSurface;
        if (parentSurface != null && !ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries())) {
            final RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();
            if (axis.isXAxis()) {
                updateXDataRange(renderableSeries);
            } else {
                updateYDataRange(renderableSeries);
            }
        }
    }

    @Override
    protected void updateMaximumRange(IRange<T> maximumRange, boolean ignoreAxisIsWindowedProperty) {
        // Y axes ignore both arguments. getWindowedYRange writes into the maximumRange field, the
        // same object getMaximumRange passes in.
        if (!axis.isXAxis()) {
            getWindowedYRange(null);
        } else {
            super.updateMaximumRange(maximumRange, ignoreAxisIsWindowedProperty);
        }
    }

    /**
     * Series with a null or undefined X range are skipped. Bounds pass through math.fromDouble so
     * T need not be Double.
     */
    protected void updateXDataRange(RenderableSeriesCollection renderableSeriesCollection) {
        final String axisId = axis.getAxisId();
        for (int i = 0, count = renderableSeriesCollection.size(); i < count; i++) {
            final IRenderableSeries renderableSeries = renderableSeriesCollection.get(i);
            if (isValidSeriesForXAxis(renderableSeries, axisId)) {
                final IRange rs = renderableSeries.getXRange();
                if (rs != null && rs.getIsDefined()) {
                    final T newMin = math.fromDouble(rs.getMinAsDouble());
                    final T newMax = math.fromDouble(rs.getMaxAsDouble());
                    // The first defined range seeds dataRange after the NaN reset in
                    // updateDataRange, and later ones union into it.
                    if (dataRange.getIsDefined()) {
                        dataRange.union(newMin, newMax);
                    } else {
                        dataRange.setMinMax(newMin, newMax);
                    }
                }
            }
        }
    }

    protected void updateYDataRange(RenderableSeriesCollection renderableSeriesCollection) {
        final String axisId = axis.getAxisId();
        for (int i = 0, count = renderableSeriesCollection.size(); i < count; i++) {
            final IRenderableSeries renderableSeries = renderableSeriesCollection.get(i);
            if (isValidSeriesForYAxis(renderableSeries, axisId)) {
                // Uses the whole data series Y range rather than a windowed one, so points outside
                // the visible X range still count.
                final IRange rs = renderableSeries.getDataSeries().getYRange();
                if (rs != null && rs.getIsDefined()) {
                    final T newMin = math.fromDouble(rs.getMinAsDouble());
                    final T newMax = math.fromDouble(rs.getMaxAsDouble());
                    if (dataRange.getIsDefined()) {
                        dataRange.union(newMin, newMax);
                    } else {
                        dataRange.setMinMax(newMin, newMax);
                    }
                }
            }
        }
    }
}
