/*
 * Series info for XY series that copies the hit point's X and Y data values and its screen
 * position, and formats those values for cursor display.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class XySeriesInfo<TRenderableSeries extends XyRenderableSeriesBase> extends SeriesInfo<TRenderableSeries> {
	/**
	 * These stay null until an update finds a data series, and clear sets them back to null.
	 */
	public Comparable<?> xValue;
	public Comparable<?> yValue;

	public XySeriesInfo(TRenderableSeries renderableSeries) {
		super(renderableSeries);
	}

	@Override
	public void clear() {
		super.clear();
		this.xValue = null;
		this.yValue = null;
	}

	public final CharSequence getFormattedXValue() {
		return formatXCursorValue(this.xValue);
	}

	public final CharSequence getFormattedYValue() {
		return formatYCursorValue(this.yValue);
	}

	@SuppressWarnings({"rawtypes"})
	@Override
	public void update(HitTestInfo info, boolean interpolate) {
		super.update(info, interpolate);

		final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) this.renderableSeries.getDataSeries();
		if (dataSeries != null) {
			// dataSeriesIndex addresses the data series' value lists, while pointSeriesIndex
			// addresses the render pass coordinates; these are two separate indexes.
			this.xValue = (Comparable) dataSeries.getXValues().get(this.dataSeriesIndex);
			this.yValue = (Comparable) dataSeries.getYValues().get(this.dataSeriesIndex);

			XyRenderPassData currentRenderPassData = (XyRenderPassData) this.renderableSeries.getCurrentRenderPassData();
			// xyCoordinate is in screen order, so a vertical chart puts the y coordinate first: x
			// 20 and y 70 give (70, 20).
			if (currentRenderPassData.isVerticalChart()) {
				xyCoordinate.set(currentRenderPassData.yCoords.get(info.pointSeriesIndex), currentRenderPassData.xCoords.get(info.pointSeriesIndex));
			} else {
				xyCoordinate.set(currentRenderPassData.xCoords.get(info.pointSeriesIndex), currentRenderPassData.yCoords.get(info.pointSeriesIndex));
			}
		}
	}
}
