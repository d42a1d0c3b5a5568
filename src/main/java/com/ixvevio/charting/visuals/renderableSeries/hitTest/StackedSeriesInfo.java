/*
 * Series info for a stacked series collection that holds only the hit result.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;

public class StackedSeriesInfo extends SeriesInfo<StackedSeriesCollectionBase<IStackedRenderableSeries>>
{
    public StackedSeriesInfo(StackedSeriesCollectionBase<IStackedRenderableSeries> stackedSeriesCollectionBase)
    {
        super(stackedSeriesCollectionBase);
    }

    @Override
    public void update(HitTestInfo info, boolean interpolate)
    {
        // Does not call super.update and ignores interpolate. Only these three fields are copied
        // from info, so other inherited fields keep their old values.
        this.dataSeriesIndex = info.dataSeriesIndex;
        this.isHit = info.isHit;
        this.isWithinDataBounds = info.isWithinDataBounds;
    }
}
