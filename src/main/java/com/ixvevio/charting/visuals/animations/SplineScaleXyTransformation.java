/*
 * Scales a spline XY series around a zero line during an animation, moving its three Y sets
 * (yCoords, yaCoords and ybCoords) together. The sets are captured in saveOriginalData, offset
 * relative to the zero line at animation start, moved by the same per-frame delta and copied back
 * by discardTransformation.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

@SuppressWarnings("UnusedDeclaration")
public class SplineScaleXyTransformation<T extends SplineXyRenderPassData> extends ScaleTransformationBase<T> {

    /**
     * Saved copies of the three Y sets; transformValues reads them each frame, and
     * discardTransformation writes them back.
     */
    private final FloatValues yCoordsOriginal = new FloatValues();
    private final FloatValues yaCoordsOriginal = new FloatValues();
    private final FloatValues ybCoordsOriginal = new FloatValues();

    public SplineScaleXyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected void prepareDataToTransformation() {
        float zero = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zero);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yaCoords, zero);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.ybCoords, zero);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        // One delta is shared by all three sets, so they stay aligned at every frame.
        transformValues(currentTransformationValue, renderPassData.yCoords, yCoordsOriginal);
        transformValues(currentTransformationValue, renderPassData.yaCoords, yaCoordsOriginal);
        transformValues(currentTransformationValue, renderPassData.ybCoords, ybCoordsOriginal);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(yCoordsOriginal, renderPassData.yCoords);
        TransformationHelpers.copyData(yaCoordsOriginal, renderPassData.yaCoords);
        TransformationHelpers.copyData(ybCoordsOriginal, renderPassData.ybCoords);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.yCoords, yCoordsOriginal);
        TransformationHelpers.copyData(renderPassData.yaCoords, yaCoordsOriginal);
        TransformationHelpers.copyData(renderPassData.ybCoords, ybCoordsOriginal);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        if (!renderPassData.isValid()) {
            return;
        }

        // All three sets are rescaled by the full current progress; with zero at 500 and progress
        // 0.2, a value of 300 becomes 460.
        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);

        applyTransformationOnRenderPassDataChanged(renderPassData.yaCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ybCoords);
    }
}
