// Stand-in for the charting library's missing core.
package com.ixvevio.charting;

public enum SizingMode {
    Absolute,
    Relative
}
