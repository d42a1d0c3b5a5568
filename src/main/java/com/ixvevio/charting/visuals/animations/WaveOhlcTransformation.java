/*
 * Runs the wave animation on all four OHLC lists: openCoords, highCoords, lowCoords and
 * closeCoords. saveOriginalData lets the base save first, then copies each list.
 * prepareDataToTransformation collapses them onto the zero-line coordinate. Each frame passes
 * every list with its copy to the base transformValues, and data replaced mid-animation goes
 * through the base's changed-data step. discardTransformation writes the four copies back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveOhlcTransformation<T extends OhlcRenderPassData>
        extends WaveTransformationBase<T> {

    /**
     * Copies of the four lists; discardTransformation writes them back.
     */
    private final FloatValues originalOpenCoords = new FloatValues();
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();
    private final FloatValues originalCloseCoords = new FloatValues();

    public WaveOhlcTransformation(Class<T> renderPassDataType, double waveLength, float zeroLineValue) {
        super(renderPassDataType, waveLength, zeroLineValue);
    }

    @Override
    protected void applyTransformationInternal(float transformationValue) {
        // Each of the four lists is passed with its own copy, in the order open, high, low, close.
        transformValues(transformationValue, renderPassData.openCoords, originalOpenCoords);
        transformValues(transformationValue, renderPassData.highCoords, originalHighCoords);
        transformValues(transformationValue, renderPassData.lowCoords, originalLowCoords);
        transformValues(transformationValue, renderPassData.closeCoords, originalCloseCoords);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(originalOpenCoords, renderPassData.openCoords);
        TransformationHelpers.copyData(originalHighCoords, renderPassData.highCoords);
        TransformationHelpers.copyData(originalLowCoords, renderPassData.lowCoords);
        TransformationHelpers.copyData(originalCloseCoords, renderPassData.closeCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Invalid data is left as is; valid data passes each of the four lists to the base's
        // changed-data step.
        if (!renderPassData.isValid()) {
            return;
        }

        applyTransformationOnRenderPassDataChanged(renderPassData.openCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.closeCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.openCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.highCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.lowCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.closeCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData() {
        // The base saves first; once prepareDataToTransformation has overwritten the lists, these
        // four copies hold the only original values.
        super.saveOriginalData();

        TransformationHelpers.copyData(renderPassData.openCoords, originalOpenCoords);
        TransformationHelpers.copyData(renderPassData.highCoords, originalHighCoords);
        TransformationHelpers.copyData(renderPassData.lowCoords, originalLowCoords);
        TransformationHelpers.copyData(renderPassData.closeCoords, originalCloseCoords);
    }
}
