/*
 * Scales the high and low coordinate sets of a high-low series around a zero line as an animation
 * progresses. Original coordinates are captured in saveOriginalData, each frame adds a scaled
 * slice of their distance from the zero line, and discardTransformation copies the captured sets
 * back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

@SuppressWarnings("UnusedDeclaration")
public class ScaleHlTransformation<T extends HlRenderPassData> extends ScaleTransformationBase<T> {

    private final FloatValues lowCoordsOriginal = new FloatValues();
    private final FloatValues highCoordsOriginal = new FloatValues();

    /**
     * Uses 0 as the zero-line data value.
     */
    public ScaleHlTransformation(Class<T> renderPassDataType) {
        this(renderPassDataType, 0);
    }

    public ScaleHlTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected void prepareDataToTransformation() {
        float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.lowCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.highCoords, zeroLineCoordinate);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        // Both sets get the same delta, so high and low move in step; each point gains (original −
        // zero) × delta, for example original 100, zero 300 and delta 0.25 give −50.
        transformValues(currentTransformationValue, renderPassData.highCoords, highCoordsOriginal);
        transformValues(currentTransformationValue, renderPassData.lowCoords, lowCoordsOriginal);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(lowCoordsOriginal, renderPassData.lowCoords);
        TransformationHelpers.copyData(highCoordsOriginal, renderPassData.highCoords);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.lowCoords, lowCoordsOriginal);
        TransformationHelpers.copyData(renderPassData.highCoords, highCoordsOriginal);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        if (!renderPassData.isValid()) {
            return;
        }

        // Newly produced values are scaled by the full current progress rather than by a delta,
        // and high is handled before low as in every other step.
        applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
    }
}
