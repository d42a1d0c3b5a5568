/*
 * Extends the XY wave animation to the second Y series of XYY render data, so the Y and Y1 lines
 * rise from the same zero line at the same pace.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyyTransformation<T extends XyyRenderPassData> extends WaveXyTransformation<T> {

    /**
     * Y1 counterpart of the Y snapshot, filled in saveOriginalData and used as the per-frame
     * target and as the restore source.
     */
    private final FloatValues originalY1Coords = new FloatValues();

    public WaveXyyTransformation(Class<T> renderPassDataType, double zeroLineValue, float waveLength) {
        super(renderPassDataType, zeroLineValue, waveLength);
    }

    @Override
    protected void applyTransformationInternal(float delta) {
        super.applyTransformationInternal(delta);
        // Y is advanced first by the base call, then Y1 with the same delta, which keeps the two
        // lines in step.
        transformValues(delta, renderPassData.y1Coords, originalY1Coords);
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();
        TransformationHelpers.copyData(originalY1Coords, renderPassData.y1Coords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();
        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        // The zero line comes from saveOriginalData, so Y and Y1 are offset against the same
        // coordinate.
        float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.y1Coords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        TransformationHelpers.copyData(renderPassData.y1Coords, originalY1Coords);
    }
}
