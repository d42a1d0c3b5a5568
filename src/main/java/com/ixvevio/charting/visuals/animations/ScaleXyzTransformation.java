/*
 * Extends the XY scale animation to the Z coordinates of an XYZ series. The parent scales Y around
 * the zero line, while zCoords is filled with 0 at the start and then driven by
 * TransformationHelpers.offsetDataBy from the saved originals with each frame's delta.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.core.model.FloatValues;

@SuppressWarnings("UnusedDeclaration")
public class ScaleXyzTransformation<T extends XyzRenderPassData> extends ScaleXyTransformation<T> {
    private final FloatValues zCoordsOriginal = new FloatValues();

    public ScaleXyzTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();
        // The zero-line coordinate is a Y position and is not applied to Z, so Z is filled with 0
        // at the start instead.
        TransformationHelpers.fill(renderPassData.zCoords, 0f);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        super.applyTransformationInternal(currentTransformationValue);
        // Z receives the same per-frame delta as the Y sets.
        TransformationHelpers.offsetDataBy(renderPassData.zCoords, zCoordsOriginal, currentTransformationValue);
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();
        TransformationHelpers.copyData(zCoordsOriginal, renderPassData.zCoords);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.zCoords, zCoordsOriginal);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();
        // The parent returns early on invalid data, but zCoords is still scaled here, around zero
        // as they grow from it: z * progress.
        TransformationHelpers.offsetDataBy(renderPassData.zCoords, renderPassData.zCoords, getCurrentTransformationValue() - 1f);
    }
}
