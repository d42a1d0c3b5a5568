/*
 * Animates OHLC data by sliding openCoords, highCoords, lowCoords and closeCoords by one shared
 * amount. Start shifts all four by minus the offset. Each frame moves them back by offset times
 * the value the base gets from getCurrentDelta. Data replaced mid-animation loses the offset still
 * remaining. saveOriginalData copies the four lists, and discardTransformation writes them back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateOhlcTransformation<T extends OhlcRenderPassData>
        extends TranslateXyTransformationBase<T> {

    /**
     * Copies of the four lists, filled by saveOriginalData; discardTransformation copies them
     * back.
     */
    private final FloatValues originalOpenCoords = new FloatValues();
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();
    private final FloatValues originalCloseCoords = new FloatValues();

    public TranslateOhlcTransformation(Class<T> renderPassDataType, float offset) {
        super(renderPassDataType, offset);
    }

    @Override
    protected void applyTransformationInternal(float transformationValue) {
        // All four lists get the same shift, so each candle keeps the spacing between its open,
        // high, low and close while it moves.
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
        // Invalid data is left as is; otherwise, e.g., offset 80 at transformation value 0.5 takes
        // 40 off every value in all four lists.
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
        // One shift for all four keeps each candle intact; e.g. offset 20 moves an open of 60 to
        // 40 and a close of 70 to 50.
        final float negativeOffset = -getOffset();
        TransformationHelpers.offsetData(renderPassData.openCoords, negativeOffset);
        TransformationHelpers.offsetData(renderPassData.highCoords, negativeOffset);
        TransformationHelpers.offsetData(renderPassData.lowCoords, negativeOffset);
        TransformationHelpers.offsetData(renderPassData.closeCoords, negativeOffset);
    }

    @Override
    protected void saveOriginalData() {
        TransformationHelpers.copyData(renderPassData.openCoords, originalOpenCoords);
        TransformationHelpers.copyData(renderPassData.highCoords, originalHighCoords);
        TransformationHelpers.copyData(renderPassData.lowCoords, originalLowCoords);
        TransformationHelpers.copyData(renderPassData.closeCoords, originalCloseCoords);
    }
}
