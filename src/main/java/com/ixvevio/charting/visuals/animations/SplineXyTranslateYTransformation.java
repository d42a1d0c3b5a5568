/*
 * Slides a spline series vertically into place. The three Y arrays (y, ya and yb) are saved, then
 * shifted by the negated offset before the animation starts. Each frame rebuilds them from the
 * saved copies through the inherited transformValues, and discardTransformation copies the saved
 * arrays back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineXyTranslateYTransformation<T extends SplineXyRenderPassData> extends TranslateXyTransformationBase<T> {
    /**
     * Hold the values copied in saveOriginalData, which every frame and discardTransformation read
     * from.
     */
    private final FloatValues originalYCoords = new FloatValues();
    private final FloatValues originalYaCoords = new FloatValues();
    private final FloatValues originalYbCoords = new FloatValues();

    public SplineXyTranslateYTransformation(Class<T> renderPassDataType, float direction) {
        super(renderPassDataType, direction);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        transformValues(currentTransformationValue, renderPassData.yCoords, originalYCoords);
        transformValues(currentTransformationValue, renderPassData.yaCoords, originalYaCoords);
        transformValues(currentTransformationValue, renderPassData.ybCoords, originalYbCoords);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(originalYCoords, renderPassData.yCoords);
        TransformationHelpers.copyData(originalYaCoords, renderPassData.yaCoords);
        TransformationHelpers.copyData(originalYbCoords, renderPassData.ybCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Invalid data is left as it is; only valid new data is passed on to the in-progress
        // transformation.
        if (!renderPassData.isValid()) {
            return;
        }

        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.yaCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ybCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        final float offset = getOffset();

        // The shift is negated, the opposite sign to the X translate variants: an offset of 50 is
        // passed as -50 for each Y array before the first frame.
        TransformationHelpers.offsetData(renderPassData.yCoords, -offset);
        TransformationHelpers.offsetData(renderPassData.yaCoords, -offset);
        TransformationHelpers.offsetData(renderPassData.ybCoords, -offset);
    }

    @Override
    protected void saveOriginalData() {
        // Copies only the three spline Y arrays; nothing else is saved here.
        TransformationHelpers.copyData(renderPassData.yCoords, originalYCoords);
        TransformationHelpers.copyData(renderPassData.yaCoords, originalYaCoords);
        TransformationHelpers.copyData(renderPassData.ybCoords, originalYbCoords);
    }
}
