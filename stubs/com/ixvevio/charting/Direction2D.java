// Stand-in for the charting library's missing core.
package com.ixvevio.charting;

public enum Direction2D {
    XDirection,
    YDirection,
    XyDirection
}
