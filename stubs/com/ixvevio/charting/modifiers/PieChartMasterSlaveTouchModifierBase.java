// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** A pie chart modifier whose touch events come from its own surface (master) or a group peer (slave). */
public abstract class PieChartMasterSlaveTouchModifierBase extends PieChartModifierBase {
    private final PointF point = new PointF();

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        if (args.e == null) return;
        point.set(args.e.getX(), args.e.getY());
        getPointRelativeTo(point, getModifierSurface());
        updateCurrentPoint(point, args);
        switch (args.e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (args.isMaster) handleMasterTouchDownEvent(point);
                else handleSlaveTouchDownEvent(point);
                break;
            case MotionEvent.ACTION_MOVE:
                if (args.isMaster) handleMasterTouchMoveEvent(point);
                else handleSlaveTouchMoveEvent(point);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (args.isMaster) handleMasterTouchUpEvent(point);
                else handleSlaveTouchUpEvent(point);
                break;
            default:
                return;
        }
        args.isHandled = true;
    }

    /** Lets a subclass move the point before it is handled. */
    protected void updateCurrentPoint(PointF point, ModifierTouchEventArgs args) {
    }

    protected abstract void handleMasterTouchDownEvent(PointF point);

    protected abstract void handleMasterTouchMoveEvent(PointF point);

    protected abstract void handleMasterTouchUpEvent(PointF point);

    protected abstract void handleSlaveTouchDownEvent(PointF point);

    protected abstract void handleSlaveTouchMoveEvent(PointF point);

    protected abstract void handleSlaveTouchUpEvent(PointF point);

    protected abstract void clearAll();

    @Override
    protected void onIsEnabledChanged(boolean isEnabled) {
        if (!isEnabled) clearAll();
    }
}
