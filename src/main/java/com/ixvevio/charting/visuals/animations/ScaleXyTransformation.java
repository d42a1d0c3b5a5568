/*
 * Scales the Y coordinates of an XY series around a zero line during an animation. It is the
 * parent of the XYY, XYZ and stacked variants, which run each of these steps first and then extend
 * them with their own coordinate sets.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

@SuppressWarnings("UnusedDeclaration")
public class ScaleXyTransformation<T extends XyRenderPassData> extends ScaleTransformationBase<T> {
    private final FloatValues yCoordsOriginal = new FloatValues();

    public ScaleXyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected void prepareDataToTransformation() {
        float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zeroLineCoordinate);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        transformValues(currentTransformationValue, renderPassData.yCoords, yCoordsOriginal);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(yCoordsOriginal, renderPassData.yCoords);
    }

    @Override
    protected void saveOriginalData() {
        // super computes the zero-line coordinate, which the frame and data-change steps rely on.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.yCoords, yCoordsOriginal);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        if (!renderPassData.isValid()) {
            return;
        }

        // yCoords is rescaled with the full progress: at progress 0.5 with zero at 300, a value of
        // 100 becomes 200.
        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
    }
}
