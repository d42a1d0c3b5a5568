// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

public interface IDataSeriesObserver {
    void onDataSeriesChanged(IDataSeriesCore dataSeries, int dataSeriesUpdate);
}
