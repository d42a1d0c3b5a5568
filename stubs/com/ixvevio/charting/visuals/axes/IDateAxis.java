// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

public interface IDateAxis extends IAxis {
    String getSubDayTextFormatting();

    void setSubDayTextFormatting(String subDayTextFormatting);
}
