// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import com.ixvevio.core.framework.IViewContainer;

/** The view above a chart where modifiers draw. */
public interface IChartModifierSurface extends IViewContainer {
    int getLayoutWidth();

    int getLayoutHeight();
}
