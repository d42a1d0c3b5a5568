// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.data.model.IRange;

final class DrawingHelper {
    private DrawingHelper() {
    }

    /**
     * Widens an x range by half a column at each end: the width of a column is the average point
     * spacing times dataPointWidth.
     */
    static void applyDataPointWidth(IRange xRange, int count, double dataPointWidth) {
        if (xRange == null || !xRange.getIsDefined() || count < 1) return;
        final double min = xRange.getMinAsDouble();
        final double max = xRange.getMaxAsDouble();
        final double spacing = count > 1 ? (max - min) / (count - 1) : 1;
        final double half = spacing * dataPointWidth / 2;
        xRange.setMinMaxDouble(min - half, max + half);
    }
}
