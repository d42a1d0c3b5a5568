/*
 * Moves a two-line spline series sideways, extending the inherited TranslateX steps to four more X
 * arrays: xa and xb for the first line, xa1 and xb1 for the second. Every step calls super first
 * and then repeats the same action on the four arrays. The steps are: save, shift by the full
 * offset before the start, move on each frame, shift new data by the remaining offset, and restore
 * on discard.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineXyyTranslateXTransformation<T extends SplineXyyRenderPassData> extends TranslateXTransformation<T> {

    /**
     * Saved copies, one per extra X array. They are written in saveOriginalData and read back only
     * in discardTransformation.
     */
    private final FloatValues originalXaCoords = new FloatValues();
    private final FloatValues originalXbCoords = new FloatValues();
    private final FloatValues originalXa1Coords = new FloatValues();
    private final FloatValues originalXb1Coords = new FloatValues();

    public SplineXyyTranslateXTransformation(Class<T> renderPassDataType, float direction) {
        super(renderPassDataType, direction);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        super.applyTransformationInternal(currentTransformationValue);

        transformValues(currentTransformationValue, renderPassData.xaCoords);
        transformValues(currentTransformationValue, renderPassData.xbCoords);

        // The second line's arrays take the same value, so both lines of the band slide together.
        transformValues(currentTransformationValue, renderPassData.xa1Coords);
        transformValues(currentTransformationValue, renderPassData.xb1Coords);
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();

        TransformationHelpers.copyData(originalXaCoords, renderPassData.xaCoords);
        TransformationHelpers.copyData(originalXbCoords, renderPassData.xbCoords);

        // Restoring all four keeps both lines matched with the base arrays that super restores.
        TransformationHelpers.copyData(originalXa1Coords, renderPassData.xa1Coords);
        TransformationHelpers.copyData(originalXb1Coords, renderPassData.xb1Coords);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();

        // New data is shifted by the part of the offset still remaining, e.g. offset 80 at value
        // 0.25 gives 60, so it matches the frame in progress.
        float offset = getOffset() * (1 - getCurrentTransformationValue());
        TransformationHelpers.offsetData(renderPassData.xaCoords, offset);
        TransformationHelpers.offsetData(renderPassData.xbCoords, offset);

        // The same remaining offset as the first line, so both lines of new data stay aligned.
        TransformationHelpers.offsetData(renderPassData.xa1Coords, offset);
        TransformationHelpers.offsetData(renderPassData.xb1Coords, offset);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        float offset = getOffset();
        // All four arrays get the full offset before the first frame; for example, an offset of 80
        // shifts each X by 80.
        TransformationHelpers.offsetData(renderPassData.xaCoords, offset);
        TransformationHelpers.offsetData(renderPassData.xbCoords, offset);

        TransformationHelpers.offsetData(renderPassData.xa1Coords, offset);
        TransformationHelpers.offsetData(renderPassData.xb1Coords, offset);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        TransformationHelpers.copyData(renderPassData.xaCoords, originalXaCoords);
        TransformationHelpers.copyData(renderPassData.xbCoords, originalXbCoords);

        TransformationHelpers.copyData(renderPassData.xa1Coords, originalXa1Coords);
        TransformationHelpers.copyData(renderPassData.xb1Coords, originalXb1Coords);
    }
}
