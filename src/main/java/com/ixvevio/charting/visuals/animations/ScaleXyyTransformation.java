/*
 * Extends the XY scale animation to the second Y set of an XYY series, so y1Coords is saved,
 * offset, moved and restored alongside yCoords. Each override runs the XY step first and then
 * repeats it for y1Coords.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

@SuppressWarnings("UnusedDeclaration")
public class ScaleXyyTransformation<T extends XyyRenderPassData> extends ScaleXyTransformation<T> {
    private final FloatValues y1CoordsOriginal = new FloatValues();

    public ScaleXyyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.y1Coords, zeroLineCoordinate);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        super.applyTransformationInternal(currentTransformationValue);
        // y1Coords receives the same delta already consumed for yCoords, which keeps both lines in
        // step.
        transformValues(currentTransformationValue, renderPassData.y1Coords, y1CoordsOriginal);
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();
        TransformationHelpers.copyData(y1CoordsOriginal, renderPassData.y1Coords);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.y1Coords, y1CoordsOriginal);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Unlike the parent, this step has no validity check, so y1Coords is rescaled even when
        // the parent returned early on invalid data.
        super.onInternalRenderPassDataChanged();

        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
    }

}
