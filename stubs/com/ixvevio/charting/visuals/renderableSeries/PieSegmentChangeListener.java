// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

public interface PieSegmentChangeListener {
    void onPieSegmentChanged(IPieSegment segment);
}
