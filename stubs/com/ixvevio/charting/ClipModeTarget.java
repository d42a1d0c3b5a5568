// Stand-in for the charting library's missing core.
package com.ixvevio.charting;

public enum ClipModeTarget {
    MaximumRange,
    DataRange,
    VisibleRangeLimit
}
