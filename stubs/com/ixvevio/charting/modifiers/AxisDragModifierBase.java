// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;

/**
 * Dragging on an axis: in the second half of the axis (towards its maximum) the drag scales the
 * max end, otherwise the min end; with pan on it moves the whole range.
 */
public abstract class AxisDragModifierBase extends TouchModifierBase {
    private final PointF lastPoint = new PointF();
    private boolean isDragging;
    private boolean isMaxDirection;
    private boolean isPanMode;

    public final boolean getIsPanMode() {
        return isPanMode;
    }

    public final void setIsPanMode(boolean isPanMode) {
        this.isPanMode = isPanMode;
    }

    protected abstract Iterable<IAxis> getApplicableAxes();

    protected abstract void applyScaleToRange(IRange newRange, float dX, float dY, boolean isMaxDirection, IAxis axis);

    protected abstract void performPan(float dX, float dY, boolean isMaxDirection, IAxis axis);

    /** Whether the point is in the half of the rect towards the axis maximum. */
    protected boolean getIsSecondHalf(float x, float y, RectF parentSurfaceRect, boolean isHorizontal) {
        return isHorizontal ? x > parentSurfaceRect.centerX() : y < parentSurfaceRect.centerY();
    }

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        final MotionEvent e = args.e;
        lastPoint.set(e.getX(), e.getY());
        final IAxis axis = getApplicableAxes().iterator().hasNext() ? getApplicableAxes().iterator().next() : null;
        if (axis == null) return false;
        final RectF rect = new RectF(0, 0, axis.getLayoutWidth(), axis.getLayoutHeight());
        isMaxDirection = getIsSecondHalf(e.getX(), e.getY(), rect, axis.isHorizontalAxis());
        isDragging = true;
        return true;
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        if (!isDragging) return false;
        final float dX = args.e.getX() - lastPoint.x;
        final float dY = args.e.getY() - lastPoint.y;
        lastPoint.set(args.e.getX(), args.e.getY());
        for (IAxis axis : getApplicableAxes()) {
            if (isPanMode) {
                performPan(dX, dY, isMaxDirection, axis);
            } else {
                final IRange newRange = RangeFactory.clone(axis.getVisibleRange());
                applyScaleToRange(newRange, dX, dY, isMaxDirection, axis);
                if (axis.isValidRange(newRange)) axis.getVisibleRange().setMinMaxDouble(newRange.getMinAsDouble(), newRange.getMaxAsDouble());
            }
        }
        return true;
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        final boolean wasDragging = isDragging;
        isDragging = false;
        return wasDragging;
    }
}
