// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

public class AxisTooltipsBehavior<T extends IChartModifier> extends AxisTooltipsBehaviorBase<T> {
    public AxisTooltipsBehavior(Class<T> modifierType) {
        super(modifierType);
    }
}
