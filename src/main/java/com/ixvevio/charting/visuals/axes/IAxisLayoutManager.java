/*
 * Declares a layout manager contract that measures an axis renderer and its title renderer into an
 * AxisLayoutState, then lays both out with an asset manager.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;

public interface IAxisLayoutManager extends IAttachable, IAxisLayoutChangeListener {
    void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, final AxisLayoutState axisLayoutState);
    void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer);
}
