// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.SeriesTooltipBase;

public class DefaultXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase, XySeriesInfo<XyRenderableSeriesBase>> {
    public DefaultXySeriesInfoProvider() {
        super(XyRenderableSeriesBase.class);
    }

    @Override
    protected XySeriesInfo<XyRenderableSeriesBase> getSeriesInfoInternal() {
        return new XySeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XySeriesInfo<XyRenderableSeriesBase> seriesInfo, Class<?> modifierType) {
        return new SeriesTooltipBase<>(context, seriesInfo);
    }
}
