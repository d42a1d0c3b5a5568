// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.model.IRange;

/** Ticks at the multiples of the axis's major and minor deltas that lie within the visible range. */
public class NumericTickProvider extends TickProvider {
    @Override
    protected void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks) {
        final IRange range = axis.getVisibleRange();
        if (range == null || !range.getIsDefined()) return;
        final double min = range.getMinAsDouble();
        final double max = range.getMaxAsDouble();
        addMultiples(majorTicks, min, max, ((Number) axis.getMajorDelta()).doubleValue());
        addMultiples(minorTicks, min, max, ((Number) axis.getMinorDelta()).doubleValue());
    }

    private static void addMultiples(DoubleValues ticks, double min, double max, double delta) {
        if (!(delta > 0) || Double.isInfinite(delta) || (max - min) / delta > 1000) return;
        for (double k = Math.ceil(min / delta); k * delta <= max; k++) {
            ticks.add(k * delta);
        }
    }
}
