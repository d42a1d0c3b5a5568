// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.CategoryRangeCalculationHelper;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

/** An x axis that counts in point indexes, whatever the x values of the data are. */
public abstract class CategoryAxisBase extends AxisBase<Double> {
    protected CategoryAxisBase(IAxisModifierSurface modifierSurface) {
        super(new DoubleRange(0d, 10d), modifierSurface);
        setRangeCalculationHelper(new CategoryRangeCalculationHelper());
    }

    @Override
    protected Class<? extends IRange<Double>> getVisibleRangeType() {
        return DoubleRange.class;
    }

    @Override
    protected final Class<Double> getType() {
        return Double.class;
    }

    @Override
    protected final double toDouble(Comparable rawValue) {
        return ((Number) rawValue).doubleValue();
    }

    @Override
    protected final Double fromDouble(double value) {
        return value;
    }

    @Override
    protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double minDoubleValue, double maxDoubleValue) {
        return CoordinateCalculatorFactory.createCategoryCalculator(axisParams, minDoubleValue, maxDoubleValue);
    }
}
