// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

/** A style applied to an object while it is selected. */
public interface IStyle {
    Class<?> getStyleableObjectType();

    void tryApplyStyle(Object styleableObject);

    void tryDiscardStyle(Object styleableObject);
}
