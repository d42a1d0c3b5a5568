// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.coordinateCalculators;

/** Maps bar indexes from left to right. */
public final class CategoryCoordinateCalculator extends CoordinateCalculatorBase {
    public CategoryCoordinateCalculator(int viewportDimension, double min, double max, boolean isHorizontalAxis, float offset) {
        super(viewportDimension, min, max, true, isHorizontalAxis, false, offset, true);
    }
}
