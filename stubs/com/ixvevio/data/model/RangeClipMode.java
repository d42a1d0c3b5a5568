// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

public enum RangeClipMode {
    MinMax,
    Max,
    Min
}
