// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

public enum DataSeriesType {
    Xy,
    Hl,
    Ohlc
}
