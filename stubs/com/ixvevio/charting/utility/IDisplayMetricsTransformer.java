// Stand-in for the charting library's missing core.
package com.ixvevio.charting.utility;

/** Converts device independent pixels to pixels. */
public interface IDisplayMetricsTransformer {
    float transformFromDeviceIndependentPixels(float dip);
}
