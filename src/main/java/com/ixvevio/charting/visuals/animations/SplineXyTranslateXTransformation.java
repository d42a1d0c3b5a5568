/*
 * Moves a spline series sideways during an animation. The inherited TranslateX steps handle the
 * base arrays, and this class repeats each step for the xa and xb coordinate arrays. Each step
 * calls super first and then applies the same offset or value to the two extra arrays, so all X
 * arrays stay aligned; the saved copies restore them on discard.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineXyTranslateXTransformation<T extends SplineXyRenderPassData> extends TranslateXTransformation<T> {

    /**
     * Saved xa and xb arrays, filled in saveOriginalData and copied back in discardTransformation.
     */
    private final FloatValues originalXaCoords = new FloatValues();
    private final FloatValues originalXbCoords = new FloatValues();

    public SplineXyTranslateXTransformation(Class<T> renderPassDataType, float direction) {
        super(renderPassDataType, direction);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        super.applyTransformationInternal(currentTransformationValue);

        // Uses the same progress value as the base call above, so the extra arrays move in step
        // with the main X coordinates.
        transformValues(currentTransformationValue, renderPassData.xaCoords);
        transformValues(currentTransformationValue, renderPassData.xbCoords);
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();

        TransformationHelpers.copyData(originalXaCoords, renderPassData.xaCoords);
        TransformationHelpers.copyData(originalXbCoords, renderPassData.xbCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();

        // New data arrives unshifted, so it is moved by the part of the offset still remaining;
        // at value 0.25 with offset 100 the shift is 75.
        float offset = getOffset() * (1 - getCurrentTransformationValue());
        TransformationHelpers.offsetData(renderPassData.xaCoords, offset);
        TransformationHelpers.offsetData(renderPassData.xbCoords, offset);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        float offset = getOffset();
        // The full offset is applied before the first frame; compare the reduced offset used when
        // new data arrives mid-animation.
        TransformationHelpers.offsetData(renderPassData.xaCoords, offset);
        TransformationHelpers.offsetData(renderPassData.xbCoords, offset);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        TransformationHelpers.copyData(renderPassData.xaCoords, originalXaCoords);
        TransformationHelpers.copyData(renderPassData.xbCoords, originalXbCoords);
    }
}
