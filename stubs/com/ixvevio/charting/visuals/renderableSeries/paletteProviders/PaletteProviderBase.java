// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

/** A palette provider for one kind of series, which it finds in the services it attaches to. */
public abstract class PaletteProviderBase<T extends IRenderableSeries> implements IPaletteProvider {
    private final Class<T> renderableSeriesType;
    protected T renderableSeries;

    protected PaletteProviderBase(Class<T> renderableSeriesType) {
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
    public boolean isAttached() {
        return renderableSeries != null;
    }
}
