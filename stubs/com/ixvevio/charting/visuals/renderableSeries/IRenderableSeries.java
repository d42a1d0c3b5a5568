// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.PenStyle;

/** A series drawn on an xy chart from a data series. */
public interface IRenderableSeries extends IRenderableSeriesCore {
    IDataSeries getDataSeries();

    void setDataSeries(IDataSeries dataSeries);

    boolean hasDataSeries();

    String getXAxisId();

    void setXAxisId(String xAxisId);

    String getYAxisId();

    void setYAxisId(String yAxisId);

    IAxis getXAxis();

    IAxis getYAxis();

    Context getContext();

    ISeriesRenderPassData getCurrentRenderPassData();

    IReadWriteLock getDataSeriesLock();

    IReadWriteLock getRenderPassDataLock();

    boolean isValidForUpdate();

    IRange getXRange();

    IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean isYLightweight);

    void getCategoryXRange(IRange<Double> xRange);

    void hitTest(HitTestInfo hitTestInfo, float x, float y);

    void hitTest(HitTestInfo hitTestInfo, float x, float y, float hitTestRadius);

    /** Finds the point of the series at x, whatever y is (the column of the series under x). */
    void verticalSliceHitTest(HitTestInfo hitTestInfo, float x, float y);

    ISeriesInfoProvider getSeriesInfoProvider();

    void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider);

    int getSeriesColor();

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    IPaletteProvider getPaletteProvider();

    void setPaletteProvider(IPaletteProvider paletteProvider);

    IPointMarker getPointMarker();

    void setPointMarker(IPointMarker pointMarker);

    void setRenderPassDataTransformation(IRenderPassDataTransformation transformation);
}
