// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

public interface IAxisLayoutChangeListener {
    void onAxisLayoutChanged();
}
