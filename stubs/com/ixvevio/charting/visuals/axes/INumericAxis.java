// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

public interface INumericAxis extends IAxis {
    ScientificNotation getScientificNotation();

    void setScientificNotation(ScientificNotation scientificNotation);
}
