// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.math.IMath;

public interface IOhlcDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXDataSeriesValues<TX>, IDataSeries<TX, TY> {
    ISmartList<TY> getOpenValues();

    ISmartList<TY> getHighValues();

    ISmartList<TY> getLowValues();

    ISmartList<TY> getCloseValues();

    IMath<TY> getYMath();
}
