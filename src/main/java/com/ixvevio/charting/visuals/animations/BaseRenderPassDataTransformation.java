/*
 * Holds the animation progress shared by the scale transformations and turns it into per-frame
 * deltas. The animator pushes progress through onAnimationStart, setCurrentProgress and
 * onAnimationEnd, and subclasses read either the accumulated value or the change since their last
 * read. Data-change updates are refused unless an animation is running.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.transformation.RenderPassDataTransformationBase;

@SuppressWarnings("UnusedDeclaration")
public abstract class BaseRenderPassDataTransformation<TRenderPassData extends ISeriesRenderPassData>
        extends RenderPassDataTransformationBase<TRenderPassData>
        implements IRenderPassDataTransformation
{
    private float transformationValue;
    private float previousTransformationValue;
    private boolean animating;

    protected BaseRenderPassDataTransformation(Class<TRenderPassData> renderPassDataType) {
        super(renderPassDataType);
    }

    @Override
    protected boolean shouldUpdateOnRenderPassDataChanged() {
        return super.shouldUpdateOnRenderPassDataChanged() && animating;
    }

    /**
     * Returns the change since the previous call and records the current value, so each call
     * consumes the delta: with progress 0.1 then 0.3, one call returns 0.2 and an immediate second
     * call returns 0.
     */
    public final float getCurrentDelta() {
        final float delta = transformationValue - previousTransformationValue;
        previousTransformationValue = transformationValue;
        return delta;
    }

    public final float getCurrentTransformationValue() {
        return transformationValue;
    }

    /**
     * Progress is only zeroed while attached, so a detached transformation keeps its last values
     * until the next start.
     */
    @Override
    public void onAnimationEnd() {
        animating = false;
        if (isAttached()) {
            transformationValue = 0.0f;
            previousTransformationValue = 0.0f;
        }
    }

    @Deprecated
    @Override
    public final void onAnimationStart(float firstValue) {
        // previousTransformationValue is left as is, so the first delta after a start is
        // firstValue minus the last consumed value, which is 0 after a reset.
        transformationValue = firstValue;
        animating = true;

        if (isAttached()) {
            onAnimationStartInternal();
        }
    }

    protected void onAnimationStartInternal() {
        final IReadWriteLock lock = renderPassData.getLock();

        // The write lock is released in finally so an exception in applyTransformation cannot leave
        // it held.
        lock.writeLock();
        try
        {
            applyTransformation();
        }
        finally {
            lock.writeUnlock();
        }
    }

    @Override
    public final void setCurrentProgress(float value) {
        transformationValue = value;
    }
}
