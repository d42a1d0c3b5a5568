/*
 * Picks the tooltip for a horizontally stacked series by the type of the modifier that asks for
 * it. A cursor modifier gets the rollover tooltip wrapped for cursor display. A rollover modifier
 * gets the rollover tooltip itself. Any other type falls back to the plain stacked tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.HorizontallyStackedSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.StackedSeriesTooltip;

public class HorizontallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {
    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, StackedSeriesInfo seriesInfo, Class<?> modifierType) {
        // Types are compared by class identity, so a subclass of either modifier gets the fallback
        // tooltip.
        if(modifierType == CursorModifier.class){
            return new CursorTooltipWrapper(new HorizontallyStackedSeriesRolloverTooltip(seriesInfo));
        }
        else if(modifierType == RolloverModifier.class){
            return new HorizontallyStackedSeriesRolloverTooltip(seriesInfo);
        }

        return new StackedSeriesTooltip(seriesInfo);
    }
}
