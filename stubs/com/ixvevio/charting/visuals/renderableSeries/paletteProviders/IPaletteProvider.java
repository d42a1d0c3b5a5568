// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.framework.IAttachable;

/** Colors the points of a series one by one. */
public interface IPaletteProvider extends IAttachable {
    void update();
}
