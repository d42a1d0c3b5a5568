/*
 * Hit-tests column series. The 2D case passes the column pixel width and zero line coordinate to
 * HitTestHelper.hitTestColumns, which sets the result in info. The vertical case counts a touch as
 * a hit when it is within half a column width of the point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class ColumnHitProvider extends HitProviderBase<ColumnRenderPassData>
{
    public ColumnHitProvider()
    {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info)
    {
        HitTestHelper.hitTestColumns(info, currentRenderPassData,
            currentRenderPassData.columnPixelWidth,
            currentRenderPassData.zeroLineCoord);
    }

    @Override
    public void updateVertical(HitTestInfo info)
    {
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        info.isHit = HitTestHelper.isWithinRange(info, currentRenderPassData, currentRenderPassData.columnPixelWidth / 2.0f);
    }
}
