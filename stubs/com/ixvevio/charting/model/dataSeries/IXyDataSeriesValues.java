// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.math.IMath;

public interface IXyDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXDataSeriesValues<TX>, IDataSeries<TX, TY> {
    ISmartList<TY> getYValues();

    IMath<TY> getYMath();
}
