/*
 * Holds tooltip data for one hit point of a band series: the x, y and y1 data values, the pixel
 * positions of both lines and the y1 stroke colour. After the base update runs, update fills these
 * from the data series and the current render pass data. clear resets them to NaN, null and
 * transparent so that values from an earlier hit are not shown. The y1 getter formats with the y
 * cursor formatter, just as the y getter does.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.Color;
import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.drawing.common.PenStyle;

public class BandSeriesInfo extends SeriesInfo<BaseBandRenderableSeries>
{
    /**
     * Pixel position of the y1 line at the hit point; the base xyCoordinate holds the y line
     * position.
     */
    public final PointF xy1Coordinate = new PointF();

    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> y1Value;

    public int y1SeriesColor;

    public BandSeriesInfo(BaseBandRenderableSeries rs)
    {
        super(rs);
    }

    @Override
    public void clear()
    {
        super.clear();
        xy1Coordinate.set(Float.NaN, Float.NaN);
        xValue = null;
        yValue = null;
        y1Value = null;
        y1SeriesColor = Color.TRANSPARENT;
    }

    public final CharSequence getFormattedXValue()
    {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue()
    {
        return formatYCursorValue(yValue);
    }

    public final CharSequence getFormattedY1Value()
    {
        return formatYCursorValue(y1Value);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean isHit)
    {
        super.update(hitTestInfo, isHit);

        // Data values are read at dataSeriesIndex, while pixel coordinates below use the render
        // pass index pointSeriesIndex from hitTestInfo; these are separate indexes.
        final IXyyDataSeriesValues dataSeries = (IXyyDataSeriesValues) renderableSeries.getDataSeries();
        // With no data series, the values, coordinates and colour keep their previous contents.
        if (dataSeries != null)
        {
            xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
            yValue = (Comparable<?>) dataSeries.getYValues().get(dataSeriesIndex);
            y1Value = (Comparable<?>) dataSeries.getY1Values().get(dataSeriesIndex);

            final XyyRenderPassData currentRenderPassData = (XyyRenderPassData) renderableSeries.getCurrentRenderPassData();

            // A vertical chart swaps the axes, so the y pixel becomes the horizontal coordinate;
            // e.g. x pixel 50 and y pixel 120 give (120, 50) instead of (50, 120).
            if (currentRenderPassData.isVerticalChart())
            {
                xyCoordinate.set(
                    currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex),
                    currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));

                xy1Coordinate.set(
                    currentRenderPassData.y1Coords.get(hitTestInfo.pointSeriesIndex),
                    currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
            }
            else
            {
                xyCoordinate.set(
                    currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex),
                    currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));

                xy1Coordinate.set(
                    currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex),
                    currentRenderPassData.y1Coords.get(hitTestInfo.pointSeriesIndex));
            }

            final PenStyle strokeY1Style = renderableSeries.getStrokeY1Style();
            // Falls back to white when no y1 stroke style is set.
            y1SeriesColor = strokeY1Style != null ? strokeY1Style.getColor() : Color.WHITE;
        }
    }
}
