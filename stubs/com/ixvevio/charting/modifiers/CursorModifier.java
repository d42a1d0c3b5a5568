// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;

/** Shows a crosshair, a tooltip and axis labels where the chart is touched. */
public class CursorModifier extends TooltipModifierWithAxisLabelsBase {
    private final Paint crosshairPaint = new Paint();
    private int offset;

    public CursorModifier() {
        super(new TooltipBehavior<>(CursorModifier.class, 0), new AxisTooltipsBehavior<>(CursorModifier.class));
    }

    /** The paint of the crosshair lines. */
    public final Paint getCrosshairPaint() {
        return crosshairPaint;
    }

    /** How far, in pixels, the tooltip sits from the touch point. */
    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}
