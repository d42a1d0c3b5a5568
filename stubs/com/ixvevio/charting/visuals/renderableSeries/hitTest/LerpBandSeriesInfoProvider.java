// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

public class LerpBandSeriesInfoProvider extends DefaultBandSeriesInfoProvider {
    @Override
    protected BandSeriesInfo getSeriesInfoInternal() {
        return new LerpBandSeriesInfo(renderableSeries);
    }
}
