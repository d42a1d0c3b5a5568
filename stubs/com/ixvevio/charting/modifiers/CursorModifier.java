// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;

/** Shows a tooltip and axis labels where the chart is touched. */
public class CursorModifier extends TooltipModifierWithAxisLabelsBase {
    public CursorModifier() {
        super(new TooltipBehavior<>(CursorModifier.class, 0), new AxisTooltipsBehavior<>(CursorModifier.class));
    }
}
