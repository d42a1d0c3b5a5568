// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.changeListener;

import com.ixvevio.core.observable.CollectionChangedEventArgs;

/** Hears of changes to the collections of a chart surface, by index: 0 series, 1 x axes, 2 y axes, 3 annotations, 4 selected series. */
public interface IChartListener {
    void onPropertyChanged(int index);

    void onCollectionChanged(int index, CollectionChangedEventArgs<?> args);
}
