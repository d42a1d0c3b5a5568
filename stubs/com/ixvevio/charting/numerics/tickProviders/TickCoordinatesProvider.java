// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/** Turns the ticks of an axis into pixel coordinates with its coordinate calculator. */
public final class TickCoordinatesProvider {
    private final TickCoordinates tickCoordinates = new TickCoordinates();

    public TickCoordinates getTickCoordinates() {
        return tickCoordinates;
    }

    public void update(AxisTicks ticks, ICoordinateCalculator calculator) {
        convert(ticks.getMajorTicks(), tickCoordinates.getMajorTickCoordinates(), calculator);
        convert(ticks.getMinorTicks(), tickCoordinates.getMinorTickCoordinates(), calculator);
    }

    private static void convert(DoubleValues values, FloatValues coordinates, ICoordinateCalculator calculator) {
        final int count = values.size();
        coordinates.setSize(count);
        if (calculator != null) calculator.getCoordinates(values.getItemsArray(), coordinates.getItemsArray(), count);
    }
}
