// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

/** Makes the series info and tooltips of a series. */
public interface ISeriesInfoProvider extends IAttachable {
    SeriesInfo getSeriesInfo();

    ISeriesTooltip getSeriesTooltip(Class<?> modifierType);
}
