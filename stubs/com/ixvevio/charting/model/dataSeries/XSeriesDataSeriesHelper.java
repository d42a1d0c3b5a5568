// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.CategoryCoordinateCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

/** The index range of the points that an x calculator shows, shared by the data series stand-ins. */
final class XSeriesDataSeriesHelper {
    private XSeriesDataSeriesHelper() {
    }

    static <TX extends Comparable<TX>> void getIndicesXRange(IRange range, ICoordinateCalculator xCalc, ISmartList<TX> xValues, IMath<TX> xMath, boolean sorted) {
        final int count = xValues.size();
        if (count == 0) {
            range.setMinMaxDouble(-1, -1);
            return;
        }
        if (xCalc == null) {
            range.setMinMaxDouble(0, count - 1);
            return;
        }
        final double a = xCalc.getDataValue(xCalc.getCoordinatesOffset());
        final double b = xCalc.getDataValue(xCalc.getCoordinatesOffset() + xCalc.getViewportDimension());
        final double lo = Math.min(a, b);
        final double hi = Math.max(a, b);
        int first, last;
        if (xCalc instanceof CategoryCoordinateCalculator) {
            // a category axis counts in point indexes
            first = (int) Math.floor(lo);
            last = (int) Math.ceil(hi);
        } else if (sorted) {
            first = xValues.findIndex(xMath.fromDouble(lo), SearchMode.RoundDown);
            last = xValues.findIndex(xMath.fromDouble(hi), SearchMode.RoundUp);
        } else {
            first = 0;
            last = count - 1;
        }
        first = Math.max(0, Math.min(first, count - 1));
        last = Math.max(0, Math.min(last, count - 1));
        range.setMinMaxDouble(first, last);
    }
}
