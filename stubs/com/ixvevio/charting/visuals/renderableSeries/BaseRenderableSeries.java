// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXDataSeriesValues;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.List;

/**
 * A series on an xy chart: its data, axes, styles and the providers that hit-test it. The data
 * ranges it reports come from its data series; drawing is left to the engine, which this build
 * does not have.
 */
public abstract class BaseRenderableSeries extends RenderableSeriesCore implements IRenderableSeries {
    public static final float DEFAULT_HIT_TEST_RADIUS = 7f;

    protected final SmartProperty<PenStyle> strokeStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
    protected final SmartPropertyDouble zeroLineYProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0d);

    protected final ISeriesRenderPassData renderPassData;
    protected IDrawingContextProvider drawingContextProvider;
    private final IHitProvider hitProvider;
    private final INearestPointProvider nearestPointProvider;
    private final IReadWriteLock noDataLock = new ReadWriteLock();

    private IDataSeries dataSeries;
    private String xAxisId = "DefaultAxisId";
    private String yAxisId = "DefaultAxisId";
    private ISeriesInfoProvider seriesInfoProvider;
    private IPaletteProvider paletteProvider;
    private IPointMarker pointMarker;
    private IRenderPassDataTransformation renderPassDataTransformation;
    private LineDrawMode drawNaNAs = LineDrawMode.Gaps;
    private ResamplingMode resamplingMode = ResamplingMode.Auto;

    protected BaseRenderableSeries(ISeriesRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        this.renderPassData = renderPassData;
        this.hitProvider = hitProvider;
        this.nearestPointProvider = nearestPointProvider;
        services.registerService(IRenderableSeries.class, this);
    }

    protected abstract void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData);

    /** Draws the point marker at each point; that needs the drawing engine. */
    protected void drawPointMarkers(IRenderContext2D renderContext, IAssetManager2D assetManager, FloatValues xCoords, FloatValues yCoords) {
    }

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);
        AttachableHelper.tryAttachTo(services, hitProvider);
        AttachableHelper.tryAttachTo(services, nearestPointProvider);
        AttachableHelper.tryAttachTo(services, seriesInfoProvider);
        AttachableHelper.tryAttachTo(services, paletteProvider);
        AttachableHelper.tryAttachTo(services, renderPassDataTransformation);
    }

    @Override
    public void detach() {
        AttachableHelper.tryDetach(renderPassDataTransformation);
        AttachableHelper.tryDetach(paletteProvider);
        AttachableHelper.tryDetach(seriesInfoProvider);
        AttachableHelper.tryDetach(nearestPointProvider);
        AttachableHelper.tryDetach(hitProvider);
        super.detach();
    }

    private IIxveVioSurface getParentSurface() {
        return isAttached() ? services.getService(IIxveVioSurface.class) : null;
    }

    @Override
    public void invalidateElement() {
        final IIxveVioSurface surface = getParentSurface();
        if (surface != null) surface.invalidateElement();
    }

    @Override
    public Context getContext() {
        final IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getContext() : null;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public IDataSeries getDataSeries() {
        return dataSeries;
    }

    @Override
    public void setDataSeries(IDataSeries dataSeries) {
        this.dataSeries = dataSeries;
        invalidateElement();
    }

    @Override
    public final boolean hasDataSeries() {
        return dataSeries != null;
    }

    @Override
    public final String getXAxisId() {
        return xAxisId;
    }

    @Override
    public final void setXAxisId(String xAxisId) {
        this.xAxisId = xAxisId;
        invalidateElement();
    }

    @Override
    public final String getYAxisId() {
        return yAxisId;
    }

    @Override
    public final void setYAxisId(String yAxisId) {
        this.yAxisId = yAxisId;
        invalidateElement();
    }

    @Override
    public IAxis getXAxis() {
        final IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getXAxes().getAxisById(xAxisId) : null;
    }

    @Override
    public IAxis getYAxis() {
        final IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getYAxes().getAxisById(yAxisId) : null;
    }

    @Override
    public final ISeriesRenderPassData getCurrentRenderPassData() {
        return renderPassData;
    }

    @Override
    public final IReadWriteLock getDataSeriesLock() {
        return dataSeries != null ? dataSeries.getLock() : noDataLock;
    }

    @Override
    public final IReadWriteLock getRenderPassDataLock() {
        return renderPassData.getLock();
    }

    /** A series can be drawn when it has data and both its axes are on the surface. */
    @Override
    public boolean isValidForUpdate() {
        return hasDataSeries() && getXAxis() != null && getYAxis() != null;
    }

    /** The x range of the data, in doubles. */
    @Override
    public IRange getXRange() {
        if (dataSeries == null) return null;
        final IRange range = dataSeries.getXRange();
        return range != null && range.getIsDefined() ? new DoubleRange(range.getMinAsDouble(), range.getMaxAsDouble()) : new DoubleRange(Double.NaN, Double.NaN);
    }

    /** The y range of the points the x calculator shows, in doubles. */
    @Override
    public IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean isYLightweight) {
        if (dataSeries == null) return null;
        if (dataSeries instanceof IXyDataSeriesValues && xCoordinateCalculator != null) {
            final IndexRange indices = new IndexRange(-1, -1);
            dataSeries.getIndicesXRange(indices, xCoordinateCalculator);
            if (!indices.getIsDefined()) return new DoubleRange(Double.NaN, Double.NaN);
            final List<?> yValues = ((IXyDataSeriesValues<?, ?>) dataSeries).getYValues();
            double min = Double.NaN, max = Double.NaN;
            for (int i = indices.getMin(); i <= indices.getMax(); i++) {
                final Object value = yValues.get(i);
                final double y = value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
                if (Double.isNaN(y) || Double.isInfinite(y)) continue;
                min = Double.isNaN(min) ? y : Math.min(min, y);
                max = Double.isNaN(max) ? y : Math.max(max, y);
            }
            return new DoubleRange(min, max);
        }
        final IRange range = dataSeries.getYRange();
        return range != null && range.getIsDefined() ? new DoubleRange(range.getMinAsDouble(), range.getMaxAsDouble()) : new DoubleRange(Double.NaN, Double.NaN);
    }

    @Override
    public final void getCategoryXRange(IRange<Double> xRange) {
        updateCategoryXRangeInternal(xRange, dataSeries);
    }

    /** On a category axis the x range is the range of point indexes. */
    protected void updateCategoryXRangeInternal(IRange<Double> xRange, IDataSeries<?, ?> dataSeries) {
        final int count = dataSeries != null ? dataSeries.getCount() : 0;
        if (count > 0) xRange.setMinMaxDouble(0, count - 1);
        else xRange.setMinMaxDouble(Double.NaN, Double.NaN);
    }

    @Override
    public final void hitTest(HitTestInfo hitTestInfo, float x, float y) {
        hitTest(hitTestInfo, x, y, DEFAULT_HIT_TEST_RADIUS);
    }

    /** Finds the point nearest to (x, y) and whether the series is hit there. */
    @Override
    public void hitTest(HitTestInfo hitTestInfo, float x, float y, float hitTestRadius) {
        hitTestInfo.clear();
        if (!renderPassData.isValid() || nearestPointProvider == null || !nearestPointProvider.isAttached()) return;
        nearestPointProvider.setNearestPoint2D(hitTestInfo, x, y, hitTestRadius);
        if (!hitTestInfo.isEmpty() && hitProvider != null && hitProvider.isAttached()) {
            hitProvider.update2D(hitTestInfo);
        }
        hitTestInfo.hitRenderableSeries = this;
    }

    @Override
    public void verticalSliceHitTest(HitTestInfo hitTestInfo, float x, float y) {
        hitTestInfo.clear();
        if (!renderPassData.isValid() || nearestPointProvider == null || !nearestPointProvider.isAttached()) return;
        nearestPointProvider.setNearestHorizontalPointResult(hitTestInfo, x, y);
        hitTestInfo.hitRenderableSeries = this;
    }

    @Override
    public ISeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    @Override
    public void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider) {
        AttachableHelper.tryDetach(this.seriesInfoProvider);
        this.seriesInfoProvider = seriesInfoProvider;
        if (isAttached()) AttachableHelper.tryAttachTo(services, seriesInfoProvider);
    }

    @Override
    public int getSeriesColor() {
        final PenStyle stroke = getStrokeStyle();
        return stroke != null ? stroke.getColor() : 0xFFFFFFFF;
    }

    @Override
    public final PenStyle getStrokeStyle() {
        return strokeStyleProperty.getValue();
    }

    @Override
    public final void setStrokeStyle(PenStyle strokeStyle) {
        strokeStyleProperty.setStrongValue(strokeStyle);
    }

    public final double getZeroLineY() {
        return zeroLineYProperty.getValue();
    }

    public final void setZeroLineY(double zeroLineY) {
        zeroLineYProperty.setStrongValue(zeroLineY);
    }

    @Override
    public IPaletteProvider getPaletteProvider() {
        return paletteProvider;
    }

    @Override
    public void setPaletteProvider(IPaletteProvider paletteProvider) {
        AttachableHelper.tryDetach(this.paletteProvider);
        this.paletteProvider = paletteProvider;
        if (isAttached()) AttachableHelper.tryAttachTo(services, paletteProvider);
        invalidateElement();
    }

    @Override
    public IPointMarker getPointMarker() {
        return pointMarker;
    }

    @Override
    public void setPointMarker(IPointMarker pointMarker) {
        this.pointMarker = pointMarker;
        invalidateElement();
    }

    public final LineDrawMode getDrawNaNAs() {
        return drawNaNAs;
    }

    public final void setDrawNaNAs(LineDrawMode drawNaNAs) {
        this.drawNaNAs = drawNaNAs;
        invalidateElement();
    }

    public final ResamplingMode getResamplingMode() {
        return resamplingMode;
    }

    public final void setResamplingMode(ResamplingMode resamplingMode) {
        this.resamplingMode = resamplingMode;
        invalidateElement();
    }

    @Override
    public void setRenderPassDataTransformation(IRenderPassDataTransformation transformation) {
        AttachableHelper.tryDetach(renderPassDataTransformation);
        renderPassDataTransformation = transformation;
        if (isAttached()) AttachableHelper.tryAttachTo(services, transformation);
    }

    protected final CharSequence formatXCursorValue(Comparable value) {
        final IAxis axis = getXAxis();
        return axis != null ? axis.formatCursorText(value) : String.valueOf(value);
    }

    protected final CharSequence formatYCursorValue(Comparable value) {
        final IAxis axis = getYAxis();
        return axis != null ? axis.formatCursorText(value) : String.valueOf(value);
    }
}
