// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISciList;

/** Keeps track of whether the x values of a series are sorted ascending and evenly spaced. */
public interface IDataDistributionCalculator<TX extends Comparable<TX>> extends IDataDistributionProvider {
    void onAppendValue(ISciList<TX> xValues, TX xValue, boolean acceptsUnsortedData);

    void onAppendValues(ISciList<TX> xValues, int startIndex, Iterable<TX> appended, boolean acceptsUnsortedData);

    void onAppendValues(ISciList<TX> xValues, int startIndex, TX[] appended, boolean acceptsUnsortedData);

    void onAppendValues(ISciList<TX> xValues, int startIndex, IValues<TX> appended, boolean acceptsUnsortedData);

    void onInsertValue(ISciList<TX> xValues, int index, TX xValue, boolean acceptsUnsortedData);

    void onInsertValues(ISciList<TX> xValues, int index, int count, Iterable<TX> inserted, boolean acceptsUnsortedData);

    void onInsertValues(ISciList<TX> xValues, int index, int count, TX[] inserted, boolean acceptsUnsortedData);

    void onInsertValues(ISciList<TX> xValues, int index, int count, IValues<TX> inserted, boolean acceptsUnsortedData);

    void updateDataDistributionFlagsWhenRemovedValues();

    void clear();
}
