// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

/** The value as the axis formats it for its labels. */
public class DefaultFormattedValueProvider implements IFormattedValueProvider {
    @Override
    public CharSequence formatValue(AxisInfo axisInfo) {
        return axisInfo != null ? axisInfo.axisFormattedDataValue : null;
    }
}
