/*
 * Shared driver for translation animations built on one offset. At animation start, valid data
 * goes through the subclass's prepareDataToTransformation. Each frame hands getCurrentDelta to
 * applyTransformationInternal. Subclasses call transformValues and
 * applyTransformationOnRenderPassDataChanged for each list they move.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public abstract class TranslateXyTransformationBase<T extends XSeriesRenderPassData>
        extends BaseRenderPassDataTransformation<T> {

    private final float offset;

    protected TranslateXyTransformationBase(Class<T> renderPassDataType, float offset) {
        super(renderPassDataType);
        this.offset = offset;
    }

    @Override
    protected final void applyTransformation() {
        if (!renderPassData.isValid()) {
            return;
        }

        final float transformationValue = getCurrentDelta();

        applyTransformationInternal(transformationValue);
    }

    protected void applyTransformationOnRenderPassDataChanged(final FloatValues coords) {
        // Offset still remaining at the current transformation value; e.g. offset 100 at 0.25
        // gives 75, which new data then loses.
        final float transformationValue = offset - offset * getCurrentTransformationValue();
        final float negativeOffsetValue = -transformationValue;
        TransformationHelpers.offsetData(coords, negativeOffsetValue);
    }

    protected abstract void applyTransformationInternal(float transformationValue);

    public final float getOffset() {
        return offset;
    }

    @Override
    protected void onAnimationStartInternal() {
        super.onAnimationStartInternal();

        if (!renderPassData.isValid()) {
            return;
        }

        prepareDataToTransformation();
    }

    protected abstract void prepareDataToTransformation();

    protected void transformValues(float transformationValue, FloatValues coords, FloatValues originalCoords) {
        // E.g. offset 30 and value 0.1 add 3 to every item.
        TransformationHelpers.offsetData(coords, offset * transformationValue);
    }
}
