// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

/** Colors at offsets from 0 to 1, that z values between the minimum and maximum are mapped onto. */
public class ColorMap {
    public final int[] colors;
    public final float[] stops;

    public ColorMap(int[] colors, float[] stops) {
        this.colors = colors;
        this.stops = stops;
    }
}
