// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

public interface IXDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY> {
    void removeAt(int index);

    /** Removes {@code count} points from {@code startIndex} on. */
    void removeRange(int startIndex, int count);
}
