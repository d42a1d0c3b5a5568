/*
 * Animates the three Y coordinate arrays of a spline render pass (yCoords, yaCoords and ybCoords)
 * as a wave. saveOriginalData keeps a copy of each array, and prepareDataToTransformation shifts
 * the live arrays relative to the zero line. Each frame rebuilds every live array from its saved
 * copy through the inherited transformValues, and discardTransformation copies the saved arrays
 * back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineWaveXyTransformation<T extends SplineXyRenderPassData> extends WaveTransformationBase<T> {
    /**
     * Saved copies of yCoords, yaCoords and ybCoords. Each frame reads from these, so the live
     * arrays can be rewritten without losing the source values.
     */
    private final FloatValues originalYCoords = new FloatValues();
    private final FloatValues originalYaCoords = new FloatValues();
    private final FloatValues originalYbCoords = new FloatValues();

    public SplineWaveXyTransformation(Class<T> renderPassDataType, double waveLength, float initialZeroLineCoordinate) {
        super(renderPassDataType, waveLength, initialZeroLineCoordinate);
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
        // Invalid render pass data is left untouched, so new data is reshaped only once it is
        // valid.
        if (!renderPassData.isValid()) {
            return;
        }
        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.yaCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ybCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yaCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.ybCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData() {
        // The base copy runs first, then the three spline arrays; discardTransformation restores
        // exactly what is saved here.
        super.saveOriginalData();

        TransformationHelpers.copyData(renderPassData.yCoords, originalYCoords);
        TransformationHelpers.copyData(renderPassData.yaCoords, originalYaCoords);
        TransformationHelpers.copyData(renderPassData.ybCoords, originalYbCoords);
    }
}
