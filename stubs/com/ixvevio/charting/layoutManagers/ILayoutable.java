// Stand-in for the charting library's missing core.
package com.ixvevio.charting.layoutManagers;

/** Something laid out in an area of a chart. */
public interface ILayoutable {
    int getLayoutWidth();

    int getLayoutHeight();
}
