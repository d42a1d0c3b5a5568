/*
 * Computes ranges for a category X axis. The data range comes from the first visible, update-ready
 * series bound to this axis, not from a union over all series. Every Y-side entry point throws, so
 * the helper works only on an X axis. Its maximum range takes the base X-axis path, which copies
 * this data range and then grows it.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.security.InvalidParameterException;
import java.util.Map;

public class CategoryRangeCalculationHelper extends RangeCalculationHelper2DBase<Double> {
    public CategoryRangeCalculationHelper() {
        super(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH);
    }

    /**
     * Throws because windowed Y ranges apply only to Y axes, and this helper accepts only an X
     * axis.
     */
    @Override
    public IRange<Double> getWindowedYRange(Map<String, ICoordinateCalculator> xCalcsById) {
        throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
    }

    @Override
    protected void updateXDataRange(RenderableSeriesCollection renderableSeriesCollection) {
        if (!axis.isXAxis()) {
            throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
        }

        // Starts from NaN so that, if no series matches, the range stays undefined and the
        // maximum-range step falls back to the visible or default range.
        dataRange.setMinMaxDouble(Double.NaN, Double.NaN);

        final String axisId = axis.getAxisId();
        // Only the first series that passes isValidSeriesForXAxis supplies the range; later
        // matching series are not consulted.
        IRenderableSeries firstSeries = ListUtil.firstOrDefault(parentSurface.getRenderableSeries(), new Predicate() {
            @Override
            public boolean select(Object item) {
                return isValidSeriesForXAxis((IRenderableSeries) item, axisId);
            }
        });

        if (firstSeries != null) {
            // dataRange is handed to the series to fill; the return value is not used.
            firstSeries.getCategoryXRange(dataRange);
        }
    }

    /**
     * Reached only through updateDataRange when the axis is not an X axis, which is rejected the
     * same way as above.
     */
    @Override
    protected void updateYDataRange(RenderableSeriesCollection renderableSeriesCollection) {
        throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
    }
}
