/*
 * Adds the previous series' Y coordinates of a stacked series to the XY scale animation. Every
 * override calls the XY version first, then treats prevSeriesYCoords the same way the parent
 * treats yCoords, so both sets are saved, offset, moved and restored together.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

@SuppressWarnings("UnusedDeclaration")
public class ScaleStackedXyTransformation<T extends StackedSeriesRenderPassData> extends ScaleXyTransformation<T> {
    private final FloatValues prevSeriesYCoordsOriginal = new FloatValues();

    public ScaleStackedXyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.prevSeriesYCoords, zeroLineCoordinate);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        super.applyTransformationInternal(currentTransformationValue);
        // prevSeriesYCoords gets the same delta as yCoords; the delta was consumed once in
        // applyTransformation and passed down, so calling getCurrentDelta again here would yield
        // 0.
        transformValues(currentTransformationValue, renderPassData.prevSeriesYCoords, prevSeriesYCoordsOriginal);
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();
        TransformationHelpers.copyData(prevSeriesYCoordsOriginal, renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.prevSeriesYCoords, prevSeriesYCoordsOriginal);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();
        // This step has no validity check, so prevSeriesYCoords is rescaled even when the parent
        // returned early on invalid data.
        applyTransformationOnRenderPassDataChanged(renderPassData.prevSeriesYCoords);
    }
}
