/*
 * Turns per-point error sizes into absolute bar ends and then into pixel coordinates for error
 * bars. The base high-low class runs updateCoords, which calls the override here with the high and
 * low arrays already filled with error sizes. Those arrays are rewritten in place into data-space
 * ends around the Y values for vertical bars or the X values for horizontal ones. The ends are
 * then mapped through the calculator for that same axis.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class ErrorBarsRenderPassData extends HlRenderPassData {

    public float dataPointWidthPx;

    public ErrorDirection errorDirection;
    public ErrorType errorType;
    public ErrorMode errorMode;

    /**
     * Rewrites errorValues in place, so afterwards the array holds bar ends rather than error
     * sizes. Both arrays must hold at least count items.
     */
    private void applyErrorOffsets(double[] errorValues, double[] dataValues, int count, boolean isPositive) {
        final boolean isRelativeError = errorType == ErrorType.Relative;
        // The positive side gets a positive sign: with data 10 and error 2, the high bar lands at
        // 12 and the low bar at 8.
        final double errorSign = isPositive ? 1.0 : -1.0;

        for (int i = 0; i < count; i++) {
            double currentDataValue = dataValues[i];
            double currentErrorValue = errorValues[i];

            if (isRelativeError) {
                // A relative error is a fraction of the data value: data 10 with error 0.2 becomes
                // an offset of 2.
                currentErrorValue *= currentDataValue;
            }
            currentErrorValue *= errorSign;
            errorValues[i] = currentDataValue + currentErrorValue;
        }
    }

    @Override
    public void clear() {
        super.clear();

        dataPointWidthPx = Float.NaN;
        // Vertical and Both are the defaults after a reset. errorType is not touched here.
        errorDirection = ErrorDirection.Vertical;
        errorMode = ErrorMode.Both;
    }

    @Override
    public void dispose() {
        super.dispose();

        dataPointWidthPx = Float.NaN;
        errorDirection = ErrorDirection.Vertical;
        errorMode = ErrorMode.Both;
    }

    /**
     * The yCalc argument is not used. The calculator comes from this object's own fields and is
     * picked by direction, so horizontal bars are mapped on the X axis.
     */
    @Override
    protected void updateHighLowCoords(int count, ICoordinateCalculator yCalc) {
        final ICoordinateCalculator coordCalc;

        // apply error offsets
        if (errorDirection == ErrorDirection.Vertical) {
            coordCalc = this.yCoordCalc;
            applyErrorOffsets(highValues.getItemsArray(), yValues.getItemsArray(), count, true);
            applyErrorOffsets(lowValues.getItemsArray(), yValues.getItemsArray(), count, false);
        } else {
            coordCalc = this.xCoordCalc;
            applyErrorOffsets(highValues.getItemsArray(), xValues.getItemsArray(), count, true);
            applyErrorOffsets(lowValues.getItemsArray(), xValues.getItemsArray(), count, false);
        }

        // Each coordinate buffer is sized to count before it is filled, because getCoordinates
        // writes straight into the backing array.
        highCoords.setSize(count);
        coordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), count);
        lowCoords.setSize(count);
        coordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), count);
    }
}
