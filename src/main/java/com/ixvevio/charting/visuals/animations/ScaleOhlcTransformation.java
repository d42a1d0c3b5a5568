/*
 * Scales all four price coordinate sets of an OHLC series around a zero line during an animation.
 * Open, high, low and close are captured in saveOriginalData, offset relative to the zero line
 * when the animation starts, moved by a scaled delta each frame and restored by
 * discardTransformation. Every method touches the four sets in the same order, so a new set must
 * be added to all five overrides to stay consistent.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleOhlcTransformation<T extends OhlcRenderPassData> extends ScaleTransformationBase<T> {
    private final FloatValues openCoordsOriginal = new FloatValues();
    private final FloatValues highCoordsOriginal = new FloatValues();
    private final FloatValues lowCoordsOriginal = new FloatValues();
    private final FloatValues closeCoordsOriginal = new FloatValues();


    /**
     * Only this constructor exists, so callers must always supply the zero-line data value.
     */
    public ScaleOhlcTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected void prepareDataToTransformation() {
        float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.openCoords, zeroLineCoordinate);

        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.highCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.lowCoords, zeroLineCoordinate);

        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.closeCoords, zeroLineCoordinate);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        // Each set moves by (original − zero) × delta: with close originally at 120, zero at 400
        // and a delta of 0.5, close shifts by −140.
        transformValues(currentTransformationValue, renderPassData.openCoords, openCoordsOriginal);

        transformValues(currentTransformationValue, renderPassData.highCoords, highCoordsOriginal);
        transformValues(currentTransformationValue, renderPassData.lowCoords, lowCoordsOriginal);

        transformValues(currentTransformationValue, renderPassData.closeCoords, closeCoordsOriginal);
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(openCoordsOriginal, renderPassData.openCoords);

        TransformationHelpers.copyData(highCoordsOriginal, renderPassData.highCoords);
        TransformationHelpers.copyData(lowCoordsOriginal, renderPassData.lowCoords);

        TransformationHelpers.copyData(closeCoordsOriginal, renderPassData.closeCoords);
    }

    @Override
    protected void saveOriginalData() {
        // super refreshes the zero-line coordinate from the current Y calculator, which the later
        // frame and data-change steps rely on.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.openCoords, openCoordsOriginal);

        TransformationHelpers.copyData(renderPassData.highCoords, highCoordsOriginal);
        TransformationHelpers.copyData(renderPassData.lowCoords, lowCoordsOriginal);

        TransformationHelpers.copyData(renderPassData.closeCoords, closeCoordsOriginal);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        if (!renderPassData.isValid()) {
            return;
        }

        // New data is scaled by the full current progress around the zero line: a value of 200
        // with zero at 400 and progress 0.25 becomes 350.
        applyTransformationOnRenderPassDataChanged(renderPassData.openCoords);

        applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);

        applyTransformationOnRenderPassDataChanged(renderPassData.closeCoords);
    }
}
