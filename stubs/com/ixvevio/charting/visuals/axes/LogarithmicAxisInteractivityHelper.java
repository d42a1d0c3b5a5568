// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;

/** Moves and zooms in the logarithmic scale of the axis. */
public class LogarithmicAxisInteractivityHelper extends AxisInteractivityHelper {
    private final double logarithmicBase;

    public LogarithmicAxisInteractivityHelper(ILogarithmicCoordinateCalculator calculator) {
        super(calculator);
        this.logarithmicBase = calculator.getLogarithmicBase();
    }

    @Override
    protected double toScale(double value) {
        return Math.log(value) / Math.log(logarithmicBase);
    }

    @Override
    protected double fromScale(double value) {
        return Math.pow(logarithmicBase, value);
    }
}
