// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

/** Where an annotation is shown: over or under the series, or on an axis. */
public enum AnnotationSurfaceEnum {
    AboveChart,
    BelowChart,
    XAxis,
    YAxis
}
