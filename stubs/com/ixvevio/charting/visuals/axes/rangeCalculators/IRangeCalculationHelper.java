// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;

import java.util.Map;

public interface IRangeCalculationHelper<T extends Comparable<T>> extends IRangeCalculationHelperBase<T> {
    IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCalcsById);
}
