// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

public enum SourceMode {
    AllSeries,
    AllVisibleSeries,
    SelectedSeries,
    UnselectedSeries
}
