// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** Dragging moves the x axes' visible ranges with the finger, clipped to their data as the clip mode says. */
public class ZoomPanModifier extends TouchModifierBase {
    private ClipMode clipModeX = ClipMode.None;
    private float lastX = Float.NaN;
    private float lastY = Float.NaN;

    public final ClipMode getClipModeX() {
        return clipModeX;
    }

    public final void setClipModeX(ClipMode clipModeX) {
        this.clipModeX = clipModeX;
    }

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        lastX = args.e.getX();
        lastY = args.e.getY();
        return false;
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        if (Float.isNaN(lastX) || args.e.getPointerCount() > 1) return false;
        final float dx = args.e.getX() - lastX;
        final float dy = args.e.getY() - lastY;
        lastX = args.e.getX();
        lastY = args.e.getY();
        for (IAxis axis : getXAxes()) axis.scroll(axis.isHorizontalAxis() ? dx : dy, clipModeX);
        return true;
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        lastX = lastY = Float.NaN;
        return false;
    }
}
