// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

/** A series info provider for one kind of series, which it finds in the services it attaches to. */
public abstract class SeriesInfoProviderBase<TRenderableSeries extends IRenderableSeries, TSeriesInfo extends SeriesInfo<? extends TRenderableSeries>> implements ISeriesInfoProvider {
    private final Class<TRenderableSeries> renderableSeriesType;
    protected TRenderableSeries renderableSeries;

    protected SeriesInfoProviderBase(Class<TRenderableSeries> renderableSeriesType) {
        this.renderableSeriesType = renderableSeriesType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        renderableSeries = Guard.instanceOf(services.getService(IRenderableSeries.class), renderableSeriesType);
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public final boolean isAttached() {
        return renderableSeries != null;
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return getSeriesInfoInternal();
    }

    @Override
    public final ISeriesTooltip getSeriesTooltip(Class<?> modifierType) {
        final Context context = renderableSeries.getContext();
        Guard.notNull(context, "context");
        return getSeriesTooltipInternal(context, getSeriesInfoInternal(), modifierType);
    }

    protected abstract TSeriesInfo getSeriesInfoInternal();

    protected abstract ISeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo seriesInfo, Class<?> modifierType);
}
