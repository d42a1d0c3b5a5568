/*
 * Builds the coordinate calculator for an axis from its AxisParams. It chooses between linear,
 * category and logarithmic mapping, and passes the viewport size, the visible min and max, the
 * orientation flags and the offset through unchanged.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.charting.visuals.axes.AxisParams;

public final class CoordinateCalculatorFactory {
    public static ICoordinateCalculator create(final AxisParams axisParams, final double minValue, final double maxValue) {
        // The flipped variant is chosen when exactly one of isXAxis and flipCoordinates holds. An
        // unflipped X axis or a flipped Y axis gets FlippedDoubleCoordinateCalculator; a flipped X
        // axis or an unflipped Y axis gets DoubleCoordinateCalculator.
        return axisParams.isXAxis ^ axisParams.flipCoordinates ? new FlippedDoubleCoordinateCalculator(axisParams.viewportDimension, minValue, maxValue, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset)
                : new DoubleCoordinateCalculator(axisParams.viewportDimension, minValue, maxValue, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset);
    }

    public static ICoordinateCalculator createCategoryCalculator(final AxisParams axisParams, final double minValue, final double maxValue) {
        // Category axes have no flipped variant and ignore isXAxis and flipCoordinates.
        return new CategoryCoordinateCalculator(axisParams.viewportDimension, minValue, maxValue, axisParams.isHorizontalAxis, axisParams.offset);
    }

    public static ICoordinateCalculator createLogarithmicCalculator(final AxisParams axisParams, final double minValue, final double maxValue, final double logarithmicBase) {
        // Uses the same XOR choice as create, applied to the logarithmic calculators.
        return axisParams.isXAxis ^ axisParams.flipCoordinates ? new FlippedLogarithmicCoordinateCalculator(axisParams.viewportDimension, minValue, maxValue, logarithmicBase, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset)
                : new LogarithmicCoordinateCalculator(axisParams.viewportDimension, minValue, maxValue, logarithmicBase, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset);
    }
}
