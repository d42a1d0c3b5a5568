// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.ICleanable;

/** What every series info holds: the series, its name and color, and whether it was hit. */
public abstract class SeriesInfoCore<T> implements ICleanable {
    protected final T renderableSeries;
    public String seriesName;
    public int seriesColor;
    public boolean isHit;

    protected SeriesInfoCore(T renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    @Override
    public void clear() {
        seriesName = null;
        seriesColor = 0;
        isHit = false;
    }
}
