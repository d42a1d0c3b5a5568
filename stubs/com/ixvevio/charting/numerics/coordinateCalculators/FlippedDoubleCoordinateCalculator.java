// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.coordinateCalculators;

public final class FlippedDoubleCoordinateCalculator extends CoordinateCalculatorBase {
    public FlippedDoubleCoordinateCalculator(int viewportDimension, double min, double max, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, float offset) {
        super(viewportDimension, min, max, isXAxis, isHorizontalAxis, flipCoordinates, offset, true);
    }
}
