// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

public interface IFormattedValueProvider {
    CharSequence formatValue(AxisInfo axisInfo);
}
