// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

public interface IPieSeriesInfoProvider extends IAttachable {
    PieSeriesInfo getSeriesInfo();

    IPieSeriesTooltip getSeriesTooltip();

    IPieSeriesTooltip getSeriesTooltip(Class<?> modifierType);
}
