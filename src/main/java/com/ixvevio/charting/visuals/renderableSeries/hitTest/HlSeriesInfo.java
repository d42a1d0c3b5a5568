/*
 * Holds the x, y, high and low values of a hit-tested high-low series point and returns each one
 * as display text. The x value goes through the inherited x cursor formatter, and the other three
 * go through the y cursor formatter.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.HlRenderableSeriesBase;

public class HlSeriesInfo<TRenderableSeries extends HlRenderableSeriesBase> extends SeriesInfo<TRenderableSeries> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> highValue;
    public Comparable<?> lowValue;
    public HlSeriesInfo(TRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        // The base state is reset first. Then all four values are set to null so a cleared info
        // shows no stale point.
        super.clear();

        xValue = null;
        yValue = null;
        highValue = null;
        lowValue = null;
    }

    public final CharSequence getFormattedHighValue() {
        // High, low and y are all y-axis values, so they share one formatter.
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }
    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }
}
