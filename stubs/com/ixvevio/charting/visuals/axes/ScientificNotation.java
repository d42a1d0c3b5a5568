// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

public enum ScientificNotation {
    None,
    Normalized,
    E,
    LogarithmicBase
}
