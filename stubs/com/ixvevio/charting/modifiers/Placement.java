// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

/** Where a tooltip marker sits relative to the touch point. */
public enum Placement {
    Left,
    Top,
    Right,
    Bottom,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
