/*
 * Applies the wave animation to the Y coordinates of XY render data, and keeps a snapshot of the
 * untouched Y values to animate toward and to restore on discard.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyTransformation<T extends XyRenderPassData> extends WaveTransformationBase<T> {

    /**
     * Filled in saveOriginalData; transformValues reads it every frame as the target, and
     * discardTransformation writes it back into the render data.
     */
    private final FloatValues originalYCoords = new FloatValues();

    public WaveXyTransformation(Class<T> renderPassDataType, double zeroLineValue, float waveLength) {
        super(renderPassDataType, zeroLineValue, waveLength);
    }

    @Override
    protected void applyTransformationInternal(float delta) {
        transformValues(delta, renderPassData.yCoords, originalYCoords);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(originalYCoords, renderPassData.yCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        if (!renderPassData.isValid()) {
            return;
        }

        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData() {
        // The base runs first so the zero line coordinate exists before
        // prepareDataToTransformation reads it.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.yCoords, originalYCoords);
    }
}
