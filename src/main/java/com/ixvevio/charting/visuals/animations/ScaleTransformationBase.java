/*
 * Base for the animations that scale Y coordinates around a zero line. saveOriginalData turns the
 * zero-line data value into a pixel coordinate, and applyTransformation hands subclasses the
 * progress delta for each frame. Two helpers apply either that delta to saved originals or the
 * full progress to newly arrived data.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public abstract class ScaleTransformationBase<T extends XSeriesRenderPassData> extends BaseRenderPassDataTransformation<T> {
    private final double zeroLineValue;
    /**
     * Pixel position of zeroLineValue; it stays 0 until saveOriginalData has run.
     */
    private float zeroLineCoordinate;

    protected ScaleTransformationBase(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType);
        zeroLineValue = zeroLine;
    }

    public final float getZeroLineCoordinate() {
        return zeroLineCoordinate;
    }

    @Override
    protected final void onAnimationStartInternal() {
        // The base start step applies the first frame under the write lock;
        // prepareDataToTransformation runs afterwards and only on valid data.
        super.onAnimationStartInternal();

        if (!renderPassData.isValid()) {
            return;
        }

        prepareDataToTransformation();
    }

    protected abstract void prepareDataToTransformation();

    @Override
    protected final void applyTransformation() {
        if (!renderPassData.isValid()) {
            return;
        }

        // The delta is passed because transformValues adds to coordinates cumulatively; the deltas
        // of a run from 0 to 1 sum to 1, so over the whole run each coordinate gains (original −
        // zero) in total.
        applyTransformationInternal(getCurrentDelta());
    }

    protected abstract void applyTransformationInternal(float currentTransformationValue);

    @Override
    protected void saveOriginalData() {
        zeroLineCoordinate = renderPassData.getYCoordinateCalculator().getCoordinate(zeroLineValue);
    }

    protected void transformValues(float currentTransformationValue, FloatValues values, FloatValues originalValues) {
        float[] coords = values.getItemsArray();
        // The loop length comes from the saved originals, so values must hold at least that many
        // items.
        int size = originalValues.size();
        for (int i = 0; i < size; i++) {
            float delta = (originalValues.get(i) - zeroLineCoordinate) * currentTransformationValue;
            coords[i] += delta;
        }
    }

    protected void applyTransformationOnRenderPassDataChanged(FloatValues values) {
        float currentTransformationValue = getCurrentTransformationValue();
        float[] valuesArray = values.getItemsArray();
        for (int i = 0, size = values.size(); i < size; i++) {
            float modifiedValue = valuesArray[i];
            valuesArray[i] = (modifiedValue - zeroLineCoordinate) * currentTransformationValue + zeroLineCoordinate;
        }
    }
}
