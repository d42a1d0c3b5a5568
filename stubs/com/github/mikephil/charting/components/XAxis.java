// Stand-in for MPAndroidChart's XAxis (served by no registry); h(boolean) is the name the app's
// code calls (keep the first and last labels inside the chart).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    /**
     * MPAndroidChart's default is TOP, but here it is BOTTOM.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean avoidFirstLastClipping;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void h(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
