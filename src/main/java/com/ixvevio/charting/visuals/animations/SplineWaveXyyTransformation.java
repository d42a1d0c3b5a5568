/*
 * Animates six Y arrays of a two-line spline series as a wave: y, ya and yb for the first line and
 * y1, ya1 and yb1 for the second. saveOriginalData saves each array after the base copy, and
 * prepareDataToTransformation shifts each one relative to a single zero line. On every frame the
 * inherited transformValues rebuilds each array from its saved copy, and discardTransformation
 * restores them. New data is reshaped only when the render pass data is valid.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineWaveXyyTransformation<T extends SplineXyyRenderPassData> extends WaveTransformationBase<T> {
    /**
     * One saved copy per live Y array, paired by name. A pair left out of any of the methods below
     * would leave that array out of step with the others.
     */
    private final FloatValues originalYCoords = new FloatValues();
    private final FloatValues originalYaCoords = new FloatValues();
    private final FloatValues originalYbCoords = new FloatValues();
    private final FloatValues originalY1Coords = new FloatValues();
    private final FloatValues originalYa1Coords = new FloatValues();
    private final FloatValues originalYb1Coords = new FloatValues();

    public SplineWaveXyyTransformation(Class<T> renderPassDataType, double waveLength, float initialZeroLineCoordinate) {
        super(renderPassDataType, waveLength, initialZeroLineCoordinate);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        transformValues(currentTransformationValue, renderPassData.yCoords, originalYCoords);
        transformValues(currentTransformationValue, renderPassData.yaCoords, originalYaCoords);
        transformValues(currentTransformationValue, renderPassData.ybCoords, originalYbCoords);

        // The second line's arrays use the same value, so both lines move together in every frame.
        transformValues(currentTransformationValue, renderPassData.y1Coords, originalY1Coords);
        transformValues(currentTransformationValue, renderPassData.ya1Coords, originalYa1Coords);
        transformValues(currentTransformationValue, renderPassData.yb1Coords, originalYb1Coords);
    }

    @Override
    protected void discardTransformation() {
        // Restores all six arrays from their saved copies, overwriting whatever the last frame
        // wrote.
        TransformationHelpers.copyData(originalYCoords, renderPassData.yCoords);
        TransformationHelpers.copyData(originalYaCoords, renderPassData.yaCoords);
        TransformationHelpers.copyData(originalYbCoords, renderPassData.ybCoords);

        TransformationHelpers.copyData(originalY1Coords, renderPassData.y1Coords);
        TransformationHelpers.copyData(originalYa1Coords, renderPassData.ya1Coords);
        TransformationHelpers.copyData(originalYb1Coords, renderPassData.yb1Coords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Skipping invalid data leaves all six arrays as they are, with no partial update.
        if (!renderPassData.isValid()) {
            return;
        }
        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.yaCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ybCoords);

        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ya1Coords);
        applyTransformationOnRenderPassDataChanged(renderPassData.yb1Coords);
    }

    @Override
    protected void prepareDataToTransformation() {
        // Read once, so all six arrays are shifted against one and the same value.
        final float zeroLineCoordinate = getZeroLineCoordinate();

        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yaCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.ybCoords, zeroLineCoordinate);

        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.y1Coords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.ya1Coords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yb1Coords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData() {
        // The copies taken here are what discardTransformation writes back, so the series ends up
        // showing these values.
        super.saveOriginalData();

        TransformationHelpers.copyData(renderPassData.yCoords, originalYCoords);
        TransformationHelpers.copyData(renderPassData.yaCoords, originalYaCoords);
        TransformationHelpers.copyData(renderPassData.ybCoords, originalYbCoords);

        TransformationHelpers.copyData(renderPassData.y1Coords, originalY1Coords);
        TransformationHelpers.copyData(renderPassData.ya1Coords, originalYa1Coords);
        TransformationHelpers.copyData(renderPassData.yb1Coords, originalYb1Coords);
    }
}
