// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

/** Where the label of a line annotation sits relative to the line. */
public enum LabelPlacement {
    Right,
    TopRight,
    BottomRight,
    Bottom,
    Left,
    TopLeft,
    BottomLeft,
    Top,
    Axis,
    Auto
}
