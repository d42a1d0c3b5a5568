/*
 * Animates an axis's visible range linearly from its current bounds to a target over a given
 * duration. It drives a 0-to-1 float ValueAnimator that reports both frame updates and lifecycle
 * events back to this object. animate does nothing until attachTo has resolved the axis from the
 * services. Each frame interpolates min and max by the animated fraction, and a normal end forces
 * the exact target range. detach cancels any running animation before releasing the axis.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;

public class VisibleRangeAnimator implements IVisibleRangeAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    protected IAxisCore axis;
    protected final ValueAnimator animator;
    private double startMin, startMax;
    private double endMin, endMax;
    /**
     * True from onAnimationStart until the first of onAnimationCancel or onAnimationEnd.
     */
    private boolean animating;
    private boolean attached;

    public VisibleRangeAnimator() {
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
    }

    @Override
    public void animate(IRange toRange, long animationDuration) {
        if (!isAttached())
            return;

        IRange visibleRange = axis.getVisibleRange();
        // The start bounds come from the live visible range, so a new animation begins from
        // wherever the axis currently is.
        startMin = visibleRange.getMinAsDouble();
        startMax = visibleRange.getMaxAsDouble();
        endMin = toRange.getMinAsDouble();
        endMax = toRange.getMaxAsDouble();

        animator.setDuration(animationDuration);
        animator.start();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        axis = services.getService(IAxisCore.class);
        attached = true;
    }

    @Override
    public void cancelAnimation() {
        // Android then calls onAnimationCancel followed by onAnimationEnd on this listener.
        animator.cancel();
    }

    @Override
    public void detach() {
        // Cancelling first means the end callback finds animating already false and never touches
        // the axis that is about to be cleared.
        cancelAnimation();
        axis = null;
        attached = false;
    }

    @Override
    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After a cancel, onAnimationCancel has already cleared the flag; keep the last frame.
        if (!animating)
            return;
        animating = false;
        // The forced set applies the target exactly, rather than relying on the last frame's
        // interpolated bounds.
        axis.getVisibleRange().setMinMaxDoubleForced(endMin, endMax);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Example: 0..10 to 5..20 at fraction 0.4 gives min 0 + 5 × 0.4 = 2 and max 10 + 10 × 0.4
        // = 14.
        double newMin = startMin + ((endMin - startMin) * fraction);
        double newMax = startMax + ((endMax - startMax) * fraction);
        axis.getVisibleRange().setMinMaxDouble(newMin, newMax);
    }
}
