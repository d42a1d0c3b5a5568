/*
 * Fills tooltip values for a fixed error bars series: the x and y data values, plus high and low
 * values built from the series' error settings. High and low are not read from the data. Each
 * update derives them from the y value, errorHigh, errorLow and the error type, then converts them
 * back to the data series' y type through its math helper. Pixel coordinates come from the current
 * render pass at the hit point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.data.numerics.math.IMath;

public class FixedErrorBarsSeriesInfo extends XySeriesInfo<FastFixedErrorBarsRenderableSeries>
{
    /**
     * Set only by update and formatted with the y cursor formatter, like yValue.
     */
    public Comparable<?> lowValue;
    public Comparable<?> highValue;

    public FixedErrorBarsSeriesInfo(FastFixedErrorBarsRenderableSeries rs)
    {
        super(rs);
    }

    public final CharSequence getFormattedLowValue()
    {
        return formatYCursorValue(lowValue);
    }

    public final CharSequence getFormattedHighValue()
    {
        return formatYCursorValue(highValue);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean isHit)
    {
        super.update(hitTestInfo, isHit);

        final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
        if (dataSeries != null)
        {
            final double errorHigh, errorLow, yValueDouble;
            final ErrorType errorType;

            xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
            errorHigh = renderableSeries.getErrorHigh();
            errorLow = renderableSeries.getErrorLow();
            errorType = renderableSeries.getErrorType();

            final int index = dataSeriesIndex;
            final IMath yMath = dataSeries.getYMath();

            final Comparable<?> yValueComparable = (Comparable<?>) dataSeries.getYValues().get(index);
            yValueDouble = yMath.toDouble(yValueComparable);

            final double highValueDouble, lowValueDouble;

            // Relative errors scale with the magnitude of y, while absolute ones do not, and the
            // sign of errorHigh picks the direction; e.g. y=50 with relative 0.1 gives 55,
            // absolute -2 gives 48, and y=-50 with relative 0.1 gives -45.
            final double yError = (errorType == ErrorType.Relative) ? Math.abs(errorHigh * yValueDouble) : Math.abs(errorHigh);
            highValueDouble = yValueDouble + (Math.signum(errorHigh) * yError);

            // The low value follows the same rule; e.g. y=50 with relative errorLow -0.1 gives 50
            // - 5 = 45.
            final double yErrorLow = (errorType == ErrorType.Relative) ? Math.abs(errorLow * yValueDouble) : Math.abs(errorLow);
            lowValueDouble = yValueDouble + (Math.signum(errorLow) * yErrorLow);

            yValue = yValueComparable;
            highValue = (Comparable<?>) yMath.fromDouble(highValueDouble);
            lowValue = (Comparable<?>) yMath.fromDouble(lowValueDouble);

            final ErrorBarsRenderPassData currentRenderPassData = (ErrorBarsRenderPassData) renderableSeries.getCurrentRenderPassData();
            // Vertical charts swap the pixel axes, so the y pixel becomes the horizontal
            // coordinate.
            if (currentRenderPassData.isVerticalChart())
            {
                xyCoordinate.set(
                    currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex),
                    currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
            }
            else
            {
                xyCoordinate.set(
                    currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex),
                    currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
            }
        }
    }
}
