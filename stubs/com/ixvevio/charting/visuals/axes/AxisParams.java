// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

/** What an axis tells its coordinate calculator about its layout. */
public final class AxisParams {
    public int viewportDimension;
    public boolean isXAxis;
    public boolean isHorizontalAxis;
    public boolean flipCoordinates;
    public float offset;
}
