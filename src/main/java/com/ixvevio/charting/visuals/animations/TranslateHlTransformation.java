/*
 * Animates HL data by sliding highCoords and lowCoords together. At start the base calls
 * prepareDataToTransformation, which shifts both lists by minus the offset. Each frame the base
 * passes getCurrentDelta here, and both lists move back by offset times that value. Data replaced
 * mid-animation loses the offset not yet covered, and discardTransformation restores the copies
 * made in saveOriginalData.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateHlTransformation<T extends HlRenderPassData> extends TranslateXyTransformationBase<T> {
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();

    public TranslateHlTransformation(Class<T> renderPassDataType, float offset) {
        super(renderPassDataType, offset);
    }

    @Override
    protected void applyTransformationInternal(float transformationValue) {
        transformValues(transformationValue, renderPassData.highCoords, originalHighCoords);
        transformValues(transformationValue, renderPassData.lowCoords, originalLowCoords);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(originalLowCoords, renderPassData.lowCoords);
        TransformationHelpers.copyData(originalHighCoords, renderPassData.highCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Invalid data is left untouched; otherwise each list loses the offset still remaining,
        // e.g. offset 100 at transformation value 0.25 subtracts 75.
        if (!renderPassData.isValid()) {
            return;
        }

        applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        // E.g. offset 50 moves a high of 200 to 150 before the first frame.
        final float negativeOffset = -getOffset();
        TransformationHelpers.offsetData(renderPassData.highCoords, negativeOffset);
        TransformationHelpers.offsetData(renderPassData.lowCoords, negativeOffset);
    }

    @Override
    protected void saveOriginalData() {
        TransformationHelpers.copyData(renderPassData.lowCoords, originalLowCoords);
        TransformationHelpers.copyData(renderPassData.highCoords, originalHighCoords);
    }
}
