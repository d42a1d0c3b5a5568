// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.coordinateCalculators;

/** Converts between data values and pixel coordinates along one axis. */
public interface ICoordinateCalculator {
    float getCoordinate(double dataValue);

    void getCoordinates(double[] dataValues, float[] coordinates, int count);

    double getDataValue(float pixelCoordinate);

    int getViewportDimension();

    float getCoordinatesOffset();

    boolean isHorizontalAxisCalculator();

    boolean isXAxisCalculator();

    boolean hasFlippedCoordinates();
}
