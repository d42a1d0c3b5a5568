// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * A touch modifier whose events may come from its own surface (master) or from another surface
 * of its motion event group (slave); each kind goes to its own handler, at the point in this
 * modifier's surface.
 */
public abstract class MasterSlaveTouchModifierBase extends TouchModifierBase {
    private final PointF point = new PointF();

    private PointF pointOf(ModifierTouchEventArgs args) {
        point.set(args.e.getX(), args.e.getY());
        getPointRelativeTo(point, getModifierSurface());
        updateCurrentPoint(point, args);
        return point;
    }

    /** Lets a subclass move the point before it is handled. */
    protected void updateCurrentPoint(PointF point, ModifierTouchEventArgs args) {
    }

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        if (args.isMaster) handleMasterTouchDownEvent(pointOf(args));
        else handleSlaveTouchDownEvent(pointOf(args));
        return true;
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        if (args.isMaster) handleMasterTouchMoveEvent(pointOf(args));
        else handleSlaveTouchMoveEvent(pointOf(args));
        return true;
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        if (args.isMaster) handleMasterTouchUpEvent(pointOf(args));
        else handleSlaveTouchUpEvent(pointOf(args));
        return true;
    }

    protected abstract void handleMasterTouchDownEvent(PointF point);

    protected abstract void handleMasterTouchMoveEvent(PointF point);

    protected abstract void handleMasterTouchUpEvent(PointF point);

    protected abstract void handleSlaveTouchDownEvent(PointF point);

    protected abstract void handleSlaveTouchMoveEvent(PointF point);

    protected abstract void handleSlaveTouchUpEvent(PointF point);

    /** Takes away what the modifier shows. */
    protected abstract void clearAll();

    @Override
    protected void onIsEnabledChanged(boolean isEnabled) {
        if (!isEnabled) clearAll();
    }
}
