/*
 * Animates an axis's visible range in log space, so a logarithmic axis moves at a steady rate in
 * log units rather than linear units. animate converts the current and target ends to logarithms
 * in the axis base and stores the start logs and deltas. Each frame interpolates the logs by the
 * animated fraction and raises the base to get linear bounds. attachTo must first bind an
 * ILogarithmicNumericAxis, because toLog and every frame read the base from it.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public class LogarithmicVisibleRangeAnimator extends VisibleRangeAnimator {
    private ILogarithmicNumericAxis logarithmicAxis;
    /**
     * Log-space start bounds, captured once in animate and reused by every frame.
     */
    private double visibleMinLog, visibleMaxLog;
    private double minLogDelta, maxLogDelta;

    private double toLog(double value) {
        return DoubleUtil.log(value, logarithmicAxis.getLogarithmicBase());
    }

    @Override
    public void animate(IRange toRange, long animationDuration) {
        if (!isAttached())
            return;

        IRange visibleRange = axis.getVisibleRange();
        double minLinear = visibleRange.getMinAsDouble();
        double maxLinear = visibleRange.getMaxAsDouble();

        // Example with base 10: animating 1..100 to 10..1000 gives logs 0..2 and 1..3, so both
        // deltas are 1, and at fraction 0.5 the range is about 3.16..316.
        visibleMinLog = toLog(minLinear);
        visibleMaxLog = toLog(maxLinear);
        minLinear = toRange.getMinAsDouble();
        maxLinear = toRange.getMaxAsDouble();
        double endMinLog = toLog(minLinear);
        double endMaxLog = toLog(maxLinear);

        minLogDelta = endMinLog - visibleMinLog;
        maxLogDelta = endMaxLog - visibleMaxLog;

        animator.setDuration(animationDuration);
        animator.start();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Runs after super.attachTo, which resolves axis from the services that this check then
        // inspects.
        logarithmicAxis = Guard.instanceOfAndNotNull(this.axis, ILogarithmicNumericAxis.class);
    }

    @Override
    public void detach() {
        super.detach();
        // Cleared only after super.detach has cancelled the running animation, so no frame reads a
        // null axis.
        logarithmicAxis = null;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // The base is read on every frame, so changing it mid-animation changes how the remaining
        // frames map back to linear values.
        double logarithmicBase = logarithmicAxis.getLogarithmicBase();
        double newMinLog = visibleMinLog + minLogDelta * fraction;
        double newMin = Math.pow(logarithmicBase, newMinLog);
        double newMaxLog = visibleMaxLog + maxLogDelta * fraction;
        double newMax = Math.pow(logarithmicBase, newMaxLog);
        axis.getVisibleRange().setMinMaxDouble(newMin, newMax);
    }
}
