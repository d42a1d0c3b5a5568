// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;

public interface IXyzDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends IXyDataSeriesValues<TX, TY> {
    ISmartList<TZ> getZValues();
}
