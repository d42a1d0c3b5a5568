// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISciList;

public interface IHlDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXyDataSeries<TX, TY> {
    ISciList<TY> getHighValues();

    ISciList<TY> getLowValues();

    void append(TX xValue, TY yValue, TY high, TY low);

    void append(Iterable<TX> xValues, Iterable<TY> yValues, Iterable<TY> highValues, Iterable<TY> lowValues);

    void append(TX[] xValues, TY[] yValues, TY[] highValues, TY[] lowValues);

    void append(IValues<TX> xValues, IValues<TY> yValues, IValues<TY> highValues, IValues<TY> lowValues);

    void insert(int index, TX xValue, TY yValue, TY high, TY low);

    void insertRange(int index, Iterable<TX> xValues, Iterable<TY> yValues, Iterable<TY> highValues, Iterable<TY> lowValues);

    void insertRange(int index, TX[] xValues, TY[] yValues, TY[] highValues, TY[] lowValues);

    void insertRange(int index, IValues<TX> xValues, IValues<TY> yValues, IValues<TY> highValues, IValues<TY> lowValues);

    void update(int index, TY yValue, TY high, TY low);

    void update(int index, Iterable<TY> yValues, Iterable<TY> highValues, Iterable<TY> lowValues);

    void update(int index, TY[] yValues, TY[] highValues, TY[] lowValues);

    void update(int index, IValues<TY> yValues, IValues<TY> highValues, IValues<TY> lowValues);
}
