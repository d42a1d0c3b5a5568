// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * A linear mapping of [min, max] onto [0, viewportDimension] plus the offset. Not flipped, the
 * minimum maps to the far end (the bottom of a vertical axis); flipped, to pixel 0.
 */
abstract class CoordinateCalculatorBase implements ICoordinateCalculator {
    protected final int viewportDimension;
    protected final double min;
    protected final double max;
    protected final boolean isXAxis;
    protected final boolean isHorizontalAxis;
    protected final boolean flipCoordinates;
    protected final float offset;
    private final boolean minAtZero;

    CoordinateCalculatorBase(int viewportDimension, double min, double max, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, float offset, boolean minAtZero) {
        this.viewportDimension = viewportDimension;
        this.min = min;
        this.max = max;
        this.isXAxis = isXAxis;
        this.isHorizontalAxis = isHorizontalAxis;
        this.flipCoordinates = flipCoordinates;
        this.offset = offset;
        this.minAtZero = minAtZero;
    }

    /** The scale the mapping is linear in; min and max are given in it. */
    protected double transform(double dataValue) {
        return dataValue;
    }

    protected double inverseTransform(double value) {
        return value;
    }

    @Override
    public final float getCoordinate(double dataValue) {
        final double fraction = (transform(dataValue) - min) / (max - min);
        final double pixel = (minAtZero ? fraction : 1 - fraction) * viewportDimension;
        return (float) (pixel + offset);
    }

    @Override
    public final void getCoordinates(double[] dataValues, float[] coordinates, int count) {
        for (int i = 0; i < count; i++) coordinates[i] = getCoordinate(dataValues[i]);
    }

    @Override
    public final double getDataValue(float pixelCoordinate) {
        final double fraction = (pixelCoordinate - offset) / viewportDimension;
        return inverseTransform(min + (minAtZero ? fraction : 1 - fraction) * (max - min));
    }

    @Override
    public final int getViewportDimension() {
        return viewportDimension;
    }

    @Override
    public final float getCoordinatesOffset() {
        return offset;
    }

    @Override
    public final boolean isHorizontalAxisCalculator() {
        return isHorizontalAxis;
    }

    @Override
    public final boolean isXAxisCalculator() {
        return isXAxis;
    }

    @Override
    public final boolean hasFlippedCoordinates() {
        return flipCoordinates;
    }
}
