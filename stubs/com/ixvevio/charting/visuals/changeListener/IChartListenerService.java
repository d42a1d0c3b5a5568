// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.changeListener;

public interface IChartListenerService {
    void addListener(IChartListener listener);

    void removeListener(IChartListener listener);
}
