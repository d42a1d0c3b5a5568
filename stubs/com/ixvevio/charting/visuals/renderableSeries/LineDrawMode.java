// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

/** How a line is drawn across missing (NaN) values. */
public enum LineDrawMode {
    Gaps,
    ClosedLines
}
