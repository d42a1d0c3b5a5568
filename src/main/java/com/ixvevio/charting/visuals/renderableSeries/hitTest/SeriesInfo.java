/*
 * Per-series hit-test result that carries the hit point's pixel coordinate, the data series type
 * and index, and whether the touch fell inside the data bounds. It also formats cursor values
 * through the series' own axes. The no-argument update copies color, name and type from the
 * series, and the overload also copies the index and flags from the hit info. clear returns every
 * field to its empty state.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.DataSeriesType;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public class SeriesInfo<T extends IRenderableSeries> extends SeriesInfoCore<T> implements IHitTestInfoUpdatable {

  public final PointF xyCoordinate = new PointF();
  public DataSeriesType dataSeriesType;

  /**
   * -1 means no data point is held; clear restores it.
   */
  public int dataSeriesIndex = -1;
  public boolean isWithinDataBounds;

  public SeriesInfo(T renderableSeries) {
    super(renderableSeries);
  }

  @Override
  public void clear() {
    super.clear();
    // NaN marks the coordinate as unset.
    xyCoordinate.set(Float.NaN, Float.NaN);
    dataSeriesType = null;
    dataSeriesIndex = -1;
    isWithinDataBounds = false;
  }

  protected final CharSequence formatXCursorValue(final Comparable<?> cursorValue) {
    return this.renderableSeries.getXAxis().formatCursorText(cursorValue);
  }

  protected final CharSequence formatYCursorValue(final Comparable<?> cursorValue) {
    return this.renderableSeries.getYAxis().formatCursorText(cursorValue);
  }

  @Override
  public final IRenderableSeries getRenderableSeries() {
    return renderableSeries;
  }
  
  public void update() {
    this.seriesColor = renderableSeries.getSeriesColor();

    IDataSeries dataSeries = this.renderableSeries.getDataSeries();
    if(dataSeries != null) {
      this.seriesName = dataSeries.getSeriesName();
      this.dataSeriesType = dataSeries.getDataSeriesType();
    } else {
      this.seriesName = null;
      this.dataSeriesType = null;
    }
  }
  
  @Override
  public void update(final HitTestInfo hitTestInfo, final boolean checkDependentData) {
    this.update();
    
    this.dataSeriesIndex = hitTestInfo.dataSeriesIndex;
    this.isHit = hitTestInfo.isHit;
    this.isWithinDataBounds = hitTestInfo.isWithinDataBounds;
  }
  
}
