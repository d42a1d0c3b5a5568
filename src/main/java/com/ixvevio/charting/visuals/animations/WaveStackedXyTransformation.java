/*
 * Extends the XY wave animation to stacked data so that prevSeriesYCoords follows the same wave.
 * Each override runs the parent step first, then repeats it for prevSeriesYCoords, whose own saved
 * copy is restored on discard.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveStackedXyTransformation<T extends StackedSeriesRenderPassData>
        extends WaveXyTransformation<T> {

    /**
     * Copy made in saveOriginalData; it is the only record of prevSeriesYCoords once they are
     * collapsed.
     */
    private final FloatValues originalPrevSeriesYCoords = new FloatValues();

    public WaveStackedXyTransformation(Class<T> renderPassDataType, double waveLength, float zeroLineValue) {
        super(renderPassDataType, waveLength, zeroLineValue);
    }

    @Override
    protected void applyTransformationInternal(float transformationValue) {
        super.applyTransformationInternal(transformationValue);

        // Handled with the same value the parent used for its lists in this frame.
        transformValues(transformationValue, renderPassData.prevSeriesYCoords, originalPrevSeriesYCoords);
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();

        TransformationHelpers.copyData(originalPrevSeriesYCoords, renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();

        applyTransformationOnRenderPassDataChanged(renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.prevSeriesYCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        // This copy is what discardTransformation writes back.
        TransformationHelpers.copyData(renderPassData.prevSeriesYCoords, originalPrevSeriesYCoords);
    }
}
