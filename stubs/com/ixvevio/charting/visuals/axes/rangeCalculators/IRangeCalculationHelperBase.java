// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IRangeCalculationHelperBase<T extends Comparable<T>> extends IAttachable {
    IRange<T> getDataRange(boolean ignoreAxisIsWindowedProperty);

    IRange<T> getMaximumRange(boolean ignoreAxisIsWindowedProperty);

    void onDataRangeChanged();
}
