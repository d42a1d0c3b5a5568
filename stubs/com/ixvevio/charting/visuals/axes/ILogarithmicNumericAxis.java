// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

public interface ILogarithmicNumericAxis extends INumericAxis {
    double getLogarithmicBase();

    void setLogarithmicBase(double logarithmicBase);
}
