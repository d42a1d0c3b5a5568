// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import java.util.List;

public interface IOhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IOhlcDataSeriesValues<TX, TY>, IXDataSeries<TX, TY> {
    void append(TX x, TY open, TY high, TY low, TY close);

    void append(List<TX> x, List<TY> open, List<TY> high, List<TY> low, List<TY> close);

    void update(int index, TY open, TY high, TY low, TY close);
}
