// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

public interface IIxveVioController {
    void zoomExtents();

    void animateZoomExtents(long duration);

    void animateZoomExtentsX(long duration);

    void animateZoomExtentsY(long duration);
}
