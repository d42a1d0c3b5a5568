// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;

/** Moves a range by the data distance that a number of pixels stands for on a linear axis. */
public class AxisInteractivityHelper implements IAxisInteractivityHelper {
    protected final ICoordinateCalculator calculator;

    public AxisInteractivityHelper(ICoordinateCalculator calculator) {
        this.calculator = calculator;
    }

    protected double toScale(double value) {
        return value;
    }

    protected double fromScale(double value) {
        return value;
    }

    /** The scaled distance the pixels stand for, positive towards the maximum. */
    private double delta(float pixels) {
        final double a = toScale(calculator.getDataValue(calculator.getCoordinatesOffset()));
        final double b = toScale(calculator.getDataValue(calculator.getCoordinatesOffset() + pixels));
        return calculator.isHorizontalAxisCalculator() ? b - a : a - b;
    }

    @Override
    public void scrollInMinDirection(IRange range, float pixels) {
        range.setMinMaxDouble(fromScale(toScale(range.getMinAsDouble()) - delta(pixels)), range.getMaxAsDouble());
    }

    @Override
    public void scrollInMaxDirection(IRange range, float pixels) {
        range.setMinMaxDouble(range.getMinAsDouble(), fromScale(toScale(range.getMaxAsDouble()) + delta(pixels)));
    }

    @Override
    public void scroll(IRange range, float pixels) {
        final double d = delta(pixels);
        range.setMinMaxDouble(fromScale(toScale(range.getMinAsDouble()) - d), fromScale(toScale(range.getMaxAsDouble()) - d));
    }

    @Override
    public void zoom(IRange range, float fromCoordinate, float toCoordinate) {
        final double a = calculator.getDataValue(fromCoordinate);
        final double b = calculator.getDataValue(toCoordinate);
        range.setMinMaxDouble(Math.min(a, b), Math.max(a, b));
    }
}
