/*
 * Declares a themeable axis tooltip that holds AxisInfo, accepts AxisInfo updates and lets callers
 * change its view through a supplied action.
 */
package com.ixvevio.charting.visuals.axes;

import android.view.View;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.core.common.Action1;

public interface IAxisTooltip extends ITooltip, IAxisInfoUpdatable, IThemeable {
    void updateTooltip(Action1<View> updateAction);
    AxisInfo getAxisInfo();
}
