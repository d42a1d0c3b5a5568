// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.utility.ResizedMessage;

public interface IChartResizeListener {
    void onParentSurfaceResized(ResizedMessage resizedMessage);
}
