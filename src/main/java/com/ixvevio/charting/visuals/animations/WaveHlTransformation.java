/*
 * Runs the wave animation on the highCoords and lowCoords of HL data. saveOriginalData lets the
 * base save first, then copies both lists. prepareDataToTransformation collapses both lists onto
 * the zero-line coordinate. Each frame passes each list with its copy to the base transformValues,
 * data replaced mid-animation goes through the base's changed-data step, and discardTransformation
 * writes the copies back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveHlTransformation<T extends HlRenderPassData> extends WaveTransformationBase<T> {
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();

    public WaveHlTransformation(Class<T> renderPassDataType, double waveLength, float zeroLineValue) {
        super(renderPassDataType, waveLength, zeroLineValue);
    }

    @Override
    protected void applyTransformationInternal(float transformationValue) {
        // After the collapse, the saved copies are the only record of each original value.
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
        // Invalid data is left untouched.
        if (!renderPassData.isValid()) {
            return;
        }

        applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.lowCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.highCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        TransformationHelpers.copyData(renderPassData.lowCoords, originalLowCoords);
        TransformationHelpers.copyData(renderPassData.highCoords, originalHighCoords);
    }
}
