// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieChartHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.AttachableHelper;

/** A pie or donut series: its segments, which of them are selected, and how to hit-test them. */
public abstract class PieDonutRenderableSeriesBase extends RenderableSeriesCore implements IPieRenderableSeries {
    private final ObservableCollection<IPieSegment> segments = new ObservableCollection<>();
    private final ObservableCollection<IPieSegment> selectedSegments = new ObservableCollection<>();
    private final PieDonutRenderPassDataBase renderPassData;
    private final IPieChartHitProvider hitProvider;
    private IPieSeriesInfoProvider seriesInfoProvider;
    private String seriesName;
    private float height = 1f;
    private SizingMode heightSizingMode = SizingMode.Relative;

    private final PieSegmentChangeListener selectionListener = new PieSegmentChangeListener() {
        @Override
        public void onPieSegmentChanged(IPieSegment segment) {
            if (segment.getIsSelected()) {
                if (!selectedSegments.contains(segment)) selectedSegments.add(segment);
            } else {
                selectedSegments.remove(segment);
            }
        }
    };

    protected PieDonutRenderableSeriesBase(PieDonutRenderPassDataBase renderPassData, IPieChartHitProvider hitProvider) {
        this.renderPassData = renderPassData;
        this.hitProvider = hitProvider;
        services.registerService(IPieRenderableSeries.class, this);
        segments.addObserver(new ICollectionObserver<IPieSegment>() {
            @Override
            public void onCollectionChanged(ObservableCollection<IPieSegment> sender, CollectionChangedEventArgs<IPieSegment> args) {
                for (IPieSegment segment : args.getOldItems()) {
                    segment.removeIsSelectedChangeListener(selectionListener);
                    selectedSegments.remove(segment);
                }
                for (IPieSegment segment : args.getNewItems()) {
                    segment.addIsSelectedChangeListener(selectionListener);
                    if (segment.getIsSelected()) selectedSegments.add(segment);
                }
                invalidateElement();
            }
        });
    }

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);
        AttachableHelper.tryAttachTo(services, hitProvider);
        AttachableHelper.tryAttachTo(services, seriesInfoProvider);
    }

    @Override
    public void detach() {
        AttachableHelper.tryDetach(seriesInfoProvider);
        AttachableHelper.tryDetach(hitProvider);
        super.detach();
    }

    @Override
    public void invalidateElement() {
        final ISciPieChartSurface surface = isAttached() ? services.getService(ISciPieChartSurface.class) : null;
        if (surface != null) surface.invalidateElement();
    }

    @Override
    public Context getContext() {
        final ISciPieChartSurface surface = isAttached() ? services.getService(ISciPieChartSurface.class) : null;
        return surface != null ? surface.getContext() : null;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        for (IPieSegment segment : segments) segment.applyThemeProvider(themeProvider);
    }

    @Override
    public final ObservableCollection<IPieSegment> getSegmentsCollection() {
        return segments;
    }

    @Override
    public final ObservableCollection<IPieSegment> getSelectedSegmentsCollection() {
        return selectedSegments;
    }

    @Override
    public final boolean hasSegments() {
        return !segments.isEmpty();
    }

    @Override
    public final String getSeriesName() {
        return seriesName;
    }

    @Override
    public final void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        invalidateElement();
    }

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float height) {
        this.height = height;
        invalidateElement();
    }

    public final SizingMode getHeightSizingMode() {
        return heightSizingMode;
    }

    public final void setHeightSizingMode(SizingMode heightSizingMode) {
        this.heightSizingMode = heightSizingMode;
        invalidateElement();
    }

    @Override
    public final IPieDonutRenderPassData getCurrentRenderPassData() {
        return renderPassData;
    }

    @Override
    public final IPieSeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    @Override
    public final void setSeriesInfoProvider(IPieSeriesInfoProvider seriesInfoProvider) {
        AttachableHelper.tryDetach(this.seriesInfoProvider);
        this.seriesInfoProvider = seriesInfoProvider;
        if (isAttached()) AttachableHelper.tryAttachTo(services, seriesInfoProvider);
    }

    @Override
    public void hitTest(PieHitTestInfo hitTestInfo, float x, float y) {
        hitTestInfo.clear();
        if (hitProvider != null && hitProvider.isAttached() && renderPassData.segmentsCount() > 0) {
            hitProvider.update(hitTestInfo, x, y);
        }
    }
}
