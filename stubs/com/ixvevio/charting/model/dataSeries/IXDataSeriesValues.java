// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.math.IMath;

public interface IXDataSeriesValues<TX extends Comparable<TX>> {
    ISmartList<TX> getXValues();

    IMath<TX> getXMath();
}
