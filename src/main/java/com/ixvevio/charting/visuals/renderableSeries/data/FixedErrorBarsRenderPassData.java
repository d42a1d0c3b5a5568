/*
 * Builds error bars from one fixed high error and one fixed low error shared by every point,
 * instead of per-point sizes. The high and low arrays are sized and filled from scratch on each
 * pass, around Y or X depending on direction. The filled arrays are then mapped to pixel
 * coordinates through the matching axis calculator.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class FixedErrorBarsRenderPassData extends ErrorBarsRenderPassData {

    public double errorHigh;
    public double errorLow;

    /**
     * Gives data + signum(errorValue) * magnitude. The magnitude is |errorValue| for absolute
     * errors, or |data * errorValue| for relative ones.
     */
    private void applyFixedErrorOffsets(double[] errorValues, double[] dataValues, int count, double errorValue) {
        final boolean isRelativeError = errorType == ErrorType.Relative;
        final double absErrorValue = Math.abs(errorValue);
        double currentValue = absErrorValue;

        for (int i = 0; i < count; i++) {
            // Taking the absolute value keeps the sign set only by errorValue. With data -10 and
            // relative error 0.1, the high end is -9, above the point. An error of 0 puts both
            // ends on the data value.
            if (isRelativeError) {
                currentValue = Math.abs(dataValues[i] * errorValue);
            }

            errorValues[i] = dataValues[i] + Math.signum(errorValue) * currentValue;
        }
    }

    @Override
    protected void updateHighLowCoords(int count, ICoordinateCalculator yCalc) {
        final ICoordinateCalculator coordCalc;
        // Unlike the parent, the values are computed fresh here, so the arrays are sized first.
        highValues.setSize(count);
        lowValues.setSize(count);

        // apply fixedErrorValue offset
        if (errorDirection == ErrorDirection.Vertical) {
            coordCalc = this.yCoordCalc;
            applyFixedErrorOffsets(highValues.getItemsArray(), yValues.getItemsArray(), count, errorHigh);
            // errorLow is negated, so a positive errorLow of 2 puts the low end 2 below the data
            // value.
            applyFixedErrorOffsets(lowValues.getItemsArray(), yValues.getItemsArray(), count, -errorLow);
        } else {
            coordCalc = this.xCoordCalc;
            applyFixedErrorOffsets(highValues.getItemsArray(), xValues.getItemsArray(), count, errorHigh);
            applyFixedErrorOffsets(lowValues.getItemsArray(), xValues.getItemsArray(), count, -errorLow);
        }

        highCoords.setSize(count);
        coordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), count);
        lowCoords.setSize(count);
        coordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), count);
    }
}
