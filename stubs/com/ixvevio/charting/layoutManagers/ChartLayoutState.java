// Stand-in for the charting library's missing core.
package com.ixvevio.charting.layoutManagers;

/** The sizes of the areas around the series area, as the layout strategies measured them. */
public final class ChartLayoutState {
    public int leftOuterAreaSize;
    public int rightOuterAreaSize;
    public int topOuterAreaSize;
    public int bottomOuterAreaSize;

    public void clear() {
        leftOuterAreaSize = rightOuterAreaSize = topOuterAreaSize = bottomOuterAreaSize = 0;
    }
}
