/*
 * Series info for XYZ series that works like the XY info but also copies the Z value at the hit
 * index. All three values come from the data series, and the screen position comes from the render
 * pass.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyzDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;

public class XyzSeriesInfo<TRenderableSeries extends XyzRenderableSeriesBase> extends SeriesInfo<TRenderableSeries> {
	public Comparable<?> xValue;
	public Comparable<?> yValue;
	/**
	 * All three stay null until an update finds a data series, and clear resets them.
	 */
	public Comparable<?> zValue;

	public XyzSeriesInfo(TRenderableSeries renderableSeries) {
		super(renderableSeries);
	}

	@Override
	public void clear() {
		super.clear();
		this.xValue = null;
		this.yValue = null;
		this.zValue = null;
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

		final IXyzDataSeriesValues dataSeries = (IXyzDataSeriesValues) this.renderableSeries.getDataSeries();
		if (dataSeries != null) {
			// dataSeriesIndex is used for all three value lists, which must each have an entry at
			// that index.
			this.xValue = (Comparable) dataSeries.getXValues().get(this.dataSeriesIndex);
			this.yValue = (Comparable) dataSeries.getYValues().get(this.dataSeriesIndex);
			this.zValue = (Comparable) dataSeries.getZValues().get(this.dataSeriesIndex);

			final XyzRenderPassData currentRenderPassData = (XyzRenderPassData) this.renderableSeries.getCurrentRenderPassData();
			// Screen order again: vertical charts store (y, x), so the horizontal coordinate comes
			// from yCoords.
			if (currentRenderPassData.isVerticalChart()) {
				xyCoordinate.set(currentRenderPassData.yCoords.get(info.pointSeriesIndex), currentRenderPassData.xCoords.get(info.pointSeriesIndex));
			} else {
				xyCoordinate.set(currentRenderPassData.xCoords.get(info.pointSeriesIndex), currentRenderPassData.yCoords.get(info.pointSeriesIndex));
			}
		}
	}
}
