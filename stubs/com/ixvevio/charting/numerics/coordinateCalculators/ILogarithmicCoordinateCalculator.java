// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.coordinateCalculators;

public interface ILogarithmicCoordinateCalculator extends ICoordinateCalculator {
    double getLogarithmicBase();
}
