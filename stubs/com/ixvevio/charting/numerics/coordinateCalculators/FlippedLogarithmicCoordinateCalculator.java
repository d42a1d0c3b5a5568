// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.coordinateCalculators;

public final class FlippedLogarithmicCoordinateCalculator extends CoordinateCalculatorBase implements ILogarithmicCoordinateCalculator {
    private final double logarithmicBase;

    public FlippedLogarithmicCoordinateCalculator(int viewportDimension, double min, double max, double logarithmicBase, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, float offset) {
        super(viewportDimension, Math.log(min) / Math.log(logarithmicBase), Math.log(max) / Math.log(logarithmicBase), isXAxis, isHorizontalAxis, flipCoordinates, offset, true);
        this.logarithmicBase = logarithmicBase;
    }

    @Override
    protected double transform(double dataValue) {
        return Math.log(dataValue) / Math.log(logarithmicBase);
    }

    @Override
    protected double inverseTransform(double value) {
        return Math.pow(logarithmicBase, value);
    }

    @Override
    public double getLogarithmicBase() {
        return logarithmicBase;
    }
}
