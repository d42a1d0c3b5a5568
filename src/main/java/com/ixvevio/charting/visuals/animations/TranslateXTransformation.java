/*
 * Animates a series horizontally by offsetting xCoords. At start, valid data is pushed by plus the
 * offset, and each frame pulls it back by offset times getCurrentDelta. New data that arrives
 * mid-animation is pushed by the offset not yet covered. discardTransformation restores the
 * xCoords copy made in saveOriginalData.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXTransformation<T extends XSeriesRenderPassData>
        extends BaseRenderPassDataTransformation<T> {

    private final FloatValues originalXCoords = new FloatValues();
    /**
     * Distance the xCoords start away from their saved position; every shift in this class is
     * derived from it.
     */
    private final float offset;

    public TranslateXTransformation(Class<T> renderPassDataType, float offset) {
        super(renderPassDataType);
        this.offset = offset;
    }

    @Override
    protected void applyTransformation() {
        // Invalid data gets no per-frame shift.
        if (!renderPassData.isValid()) {
            return;
        }

        final float transformationValue = getCurrentDelta();

        applyTransformationInternal(transformationValue);
    }

    /**
     * Overridable so that a subclass can move further lists by the same per-frame value.
     */
    protected void applyTransformationInternal(float transformationValue) {
        transformValues(transformationValue, renderPassData.xCoords);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(originalXCoords, renderPassData.xCoords);
    }

    public final float getOffset() {
        return offset;
    }

    @Override
    protected void onAnimationStartInternal() {
        super.onAnimationStartInternal();

        if (!renderPassData.isValid()) {
            return;
        }

        // Only valid data gets the starting shift, and only after the base start handling has run.
        prepareDataToTransformation();
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Incoming X values have no offset yet, so this adds the offset still remaining at the
        // current progress. Its sign is the reverse of the Y-based translations.
        float remainingOffsetValue = offset * (1 - getCurrentTransformationValue());
        // E.g. offset 40 at transformation value 0.25 adds 30 to the new X values.
        TransformationHelpers.offsetData(renderPassData.xCoords, remainingOffsetValue);
    }

    protected void prepareDataToTransformation() {
        // E.g. offset 40 moves an X of 100 to 140 before the first frame.
        TransformationHelpers.offsetData(renderPassData.xCoords, offset);
    }

    @Override
    protected void saveOriginalData() {
        TransformationHelpers.copyData(renderPassData.xCoords, originalXCoords);
    }

    protected void transformValues(float transformationValue, FloatValues coords) {
        // Opposite sign to the start shift; e.g. offset 40 and value 0.5 subtract 20.
        TransformationHelpers.offsetData(coords, -offset * transformationValue);
    }
}
