/*
 * Picks the tooltip for vertically stacked collections from the modifier type. A cursor gets the
 * rollover tooltip wrapped for cursor use, a rollover gets that tooltip directly, and any other
 * type gets the generic stacked tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.StackedSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.VerticallyStackedSeriesRolloverTooltip;

public class VerticallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, StackedSeriesInfo seriesInfo, Class<?> modifierType) {
        // Classes are compared with ==, so a subclass of either modifier gets the generic
        // StackedSeriesTooltip.
        if (modifierType == CursorModifier.class)
            return new CursorTooltipWrapper(new VerticallyStackedSeriesRolloverTooltip(seriesInfo));
		else if (modifierType == RolloverModifier.class)
            return new VerticallyStackedSeriesRolloverTooltip(seriesInfo);
        else
            return new StackedSeriesTooltip(seriesInfo);
    }

}
