/*
 * Creates the series info and the tooltip for band series. The hit-test mode class picks the
 * tooltip. The rollover modifier gets a rollover tooltip. The cursor modifier gets the standard
 * band tooltip wrapped in a CursorTooltipWrapper. Any other mode, including null, gets the
 * standard band tooltip unwrapped.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultBandSeriesInfoProvider extends SeriesInfoProviderBase<BaseBandRenderableSeries, BandSeriesInfo>
{
    public DefaultBandSeriesInfoProvider()
    {
        this(BaseBandRenderableSeries.class);
    }

    protected DefaultBandSeriesInfoProvider(Class<BaseBandRenderableSeries> type)
    {
        super(type);
    }

    @Override
    protected BandSeriesInfo getSeriesInfoInternal()
    {
        // Each call builds a new BandSeriesInfo bound to the series this provider holds.
        return new BandSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, BandSeriesInfo seriesInfo, Class<?> hitTestMode)
    {
        // Modes are compared by class identity, so a subclass of RolloverModifier or
        // CursorModifier falls through to the plain tooltip.
        if (hitTestMode == RolloverModifier.class)
        {
            return new BandSeriesRolloverTooltip(context, seriesInfo);
        }

        final BandSeriesTooltip seriesTooltip = new BandSeriesTooltip(context, seriesInfo);

        if (hitTestMode == CursorModifier.class)
        {
            return new CursorTooltipWrapper(seriesTooltip);
        }

        return seriesTooltip;
    }

}
