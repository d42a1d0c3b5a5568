// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

public enum VerticalAnchorPoint {
    Top,
    Center,
    Bottom
}
