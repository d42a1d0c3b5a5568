/*
 * Slides a two-line spline series vertically into place. Six Y arrays (y, ya and yb and their y1,
 * ya1 and yb1 counterparts) are saved in saveOriginalData and shifted by the negated offset in
 * prepareDataToTransformation. The inherited transformValues rebuilds them from their saved copies
 * on each frame, and discardTransformation restores them. When new data arrives and the render
 * pass data is valid, each array is passed to applyTransformationOnRenderPassDataChanged.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineXyyTranslateYTransformation<T extends SplineXyyRenderPassData> extends TranslateXyTransformationBase<T> {
    /**
     * One saved copy per live Y array, paired by name. These are the values that frames rebuild
     * from and that discard restores.
     */
    private final FloatValues originalYCoords = new FloatValues();
    private final FloatValues originalYaCoords = new FloatValues();
    private final FloatValues originalYbCoords = new FloatValues();
    private final FloatValues originalY1Coords = new FloatValues();
    private final FloatValues originalYa1Coords = new FloatValues();
    private final FloatValues originalYb1Coords = new FloatValues();

    public SplineXyyTranslateYTransformation(Class<T> renderPassDataType, float direction) {
        super(renderPassDataType, direction);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        transformValues(currentTransformationValue, renderPassData.yCoords, originalYCoords);
        transformValues(currentTransformationValue, renderPassData.yaCoords, originalYaCoords);
        transformValues(currentTransformationValue, renderPassData.ybCoords, originalYbCoords);

        // Both lines use the same progress value, so the band keeps its shape as it moves.
        transformValues(currentTransformationValue, renderPassData.y1Coords, originalY1Coords);
        transformValues(currentTransformationValue, renderPassData.ya1Coords, originalYa1Coords);
        transformValues(currentTransformationValue, renderPassData.yb1Coords, originalYb1Coords);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(originalYCoords, renderPassData.yCoords);
        TransformationHelpers.copyData(originalYaCoords, renderPassData.yaCoords);
        TransformationHelpers.copyData(originalYbCoords, renderPassData.ybCoords);

        TransformationHelpers.copyData(originalY1Coords, renderPassData.y1Coords);
        TransformationHelpers.copyData(originalYa1Coords, renderPassData.ya1Coords);
        TransformationHelpers.copyData(originalYb1Coords, renderPassData.yb1Coords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // With invalid data, none of the six arrays is touched.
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
        // Read once, so every array gets the same shift.
        final float offset = getOffset();

        // The offset is negated: an offset of 40 is passed as -40 for each of the six arrays, the
        // opposite sign to the X translate variants.
        TransformationHelpers.offsetData(renderPassData.yCoords, -offset);
        TransformationHelpers.offsetData(renderPassData.yaCoords, -offset);
        TransformationHelpers.offsetData(renderPassData.ybCoords, -offset);

        TransformationHelpers.offsetData(renderPassData.y1Coords, -offset);
        TransformationHelpers.offsetData(renderPassData.ya1Coords, -offset);
        TransformationHelpers.offsetData(renderPassData.yb1Coords, -offset);
    }

    @Override
    protected void saveOriginalData() {
        // What is copied here is what discardTransformation writes back at the end.
        TransformationHelpers.copyData(renderPassData.yCoords, originalYCoords);
        TransformationHelpers.copyData(renderPassData.yaCoords, originalYaCoords);
        TransformationHelpers.copyData(renderPassData.ybCoords, originalYbCoords);

        TransformationHelpers.copyData(renderPassData.y1Coords, originalY1Coords);
        TransformationHelpers.copyData(renderPassData.ya1Coords, originalYa1Coords);
        TransformationHelpers.copyData(renderPassData.yb1Coords, originalYb1Coords);
    }
}
