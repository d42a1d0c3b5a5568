/*
 * Holds the X, open, high, low and close values of the data point found by a hit test on an OHLC
 * series, plus its pixel position, and formats them through the series axes for display. update
 * first lets the base class copy the hit's data series index, then reads each value list at that
 * index. clear resets all five values to null.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class OhlcSeriesInfo extends SeriesInfo<OhlcRenderableSeriesBase> {

	/**
	 * X is formatted with the X axis, while the four price values are formatted with the Y axis.
	 */
	public Comparable<?> xValue;
	public Comparable<?> openValue;
	public Comparable<?> highValue;
	public Comparable<?> lowValue;
	public Comparable<?> closeValue;
	
	public OhlcSeriesInfo(final OhlcRenderableSeriesBase renderableSeries) {
		super(renderableSeries);
	}

	@Override
	public void clear() {
		super.clear();

		this.xValue = null;
		this.openValue = null;
		this.highValue = null;
		this.lowValue = null;
		this.closeValue = null;
	}
	
	public final CharSequence getFormattedCloseValue() {
		return this.formatYCursorValue(this.closeValue);
	}

	public final CharSequence getFormattedHighValue() {
		return this.formatYCursorValue(this.highValue);
	}

	public final CharSequence getFormattedLowValue() {
		return this.formatYCursorValue(this.lowValue);
	}

	public final CharSequence getFormattedOpenValue() {
		return this.formatYCursorValue(this.openValue);
	}

	public final CharSequence getFormattedXValue() {
		return this.formatXCursorValue(this.xValue);
	}

	@Override
	public void update(HitTestInfo hitTestInfo, final boolean checkDependentData) {
		super.update(hitTestInfo, checkDependentData);

		// When the series has no data series, the value fields and xyCoordinate keep what they
		// held before.
		final IOhlcDataSeriesValues dataSeries = (IOhlcDataSeriesValues) this.renderableSeries.getDataSeries();
		
		if (dataSeries != null) {
			this.xValue = (Comparable<?>) dataSeries.getXValues().get(this.dataSeriesIndex);
			this.openValue = (Comparable<?>) dataSeries.getOpenValues().get(this.dataSeriesIndex);
			this.highValue = (Comparable<?>) dataSeries.getHighValues().get(this.dataSeriesIndex);
			this.lowValue = (Comparable<?>) dataSeries.getLowValues().get(this.dataSeriesIndex);
			this.closeValue = (Comparable<?>) dataSeries.getCloseValues().get(this.dataSeriesIndex);
			
			final OhlcRenderPassData renderPassData = (OhlcRenderPassData) this.renderableSeries.getCurrentRenderPassData();
			
			// The marker is placed at the close price. On a vertical chart the close pixel becomes
			// x and the X pixel becomes y. The pixel arrays are indexed by the hit's point index,
			// not by the data series index.
			if (renderPassData.isVerticalChart()) {
				this.xyCoordinate.set(
					renderPassData.closeCoords.get(hitTestInfo.pointSeriesIndex),
					renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
			} else {
				this.xyCoordinate.set(
					renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), 
					renderPassData.closeCoords.get(hitTestInfo.pointSeriesIndex));
			}
		}
	}
}
