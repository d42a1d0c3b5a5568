// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;

/** The segment of a pie series that a touch hit. */
public class PieSeriesInfo<T extends IPieRenderableSeries> extends SeriesInfoCore<T> {
    public int segmentIndex = -1;
    public IPieSegment segment;

    public PieSeriesInfo(T renderableSeries) {
        super(renderableSeries);
    }

    public final T getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public void clear() {
        super.clear();
        segmentIndex = -1;
        segment = null;
    }

    public void update(PieHitTestInfo hitTestInfo) {
        seriesName = renderableSeries.getSeriesName();
        segmentIndex = hitTestInfo.segmentIndex;
        isHit = hitTestInfo.isHit;
        segment = segmentIndex >= 0 && segmentIndex < renderableSeries.getSegmentsCollection().size()
                ? renderableSeries.getSegmentsCollection().get(segmentIndex) : null;
        seriesColor = segment != null && segment.getFillStyle() != null ? segment.getFillStyle().getColor() : 0;
    }
}
