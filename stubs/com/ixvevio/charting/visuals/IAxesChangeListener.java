// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IAxesChangeListener {
    void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onXAxesDrasticallyChanged();

    void onYAxesDrasticallyChanged();
}
