/*
 * Series info for a uniform heatmap. It resolves the hit data index into a cell's column and row,
 * then reads that cell's x, y and z values from the data series; clear resets all of them.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IUniformHeatmapDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;

public class UniformHeatmapSeriesInfo extends SeriesInfo<FastUniformHeatmapRenderableSeries> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> zValue;

    /**
     * -1 marks that no cell is resolved, and clear restores it.
     */
    public int xIndex = -1;
    public int yIndex = -1;

    public UniformHeatmapSeriesInfo(FastUniformHeatmapRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        super.clear();
        this.xValue = null;
        this.yValue = null;
        this.zValue = null;

        this.xIndex = -1;
        this.yIndex = -1;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    public void update(HitTestInfo info, boolean interpolate) {
        super.update(info, interpolate);

        final IUniformHeatmapDataSeriesValues dataSeries = (IUniformHeatmapDataSeriesValues) this.renderableSeries.getDataSeries();

        if (dataSeries != null) {
            // The data series splits the single dataSeriesIndex into separate column and row
            // indexes, which then address the axis values and the z cell.
            this.xIndex = dataSeries.getXIndex(dataSeriesIndex);

            this.xValue = dataSeries.getXValueAt(xIndex);

            this.yIndex = dataSeries.getYIndex(dataSeriesIndex);

            this.yValue = dataSeries.getYValueAt(yIndex);

            this.zValue = dataSeries.getZValueAt(xIndex, yIndex);

            // Unlike the XY infos, the coordinate is the touch point itself rather than a data
            // point's screen position.
            xyCoordinate.set(info.hitTestPoint);
        }
    }
}
