/*
 * Animates series Y coordinates so they rise out of a zero line as a wave that moves from the
 * first point to the last. saveOriginalData computes the zero line's pixel coordinate once, and
 * the subclass hooks share it. prepareDataToTransformation moves the coordinates relative to it at
 * animation start. applyTransformationInternal advances them each frame through transformValues,
 * and applyTransformationOnRenderPassDataChanged rescales coordinates that are supplied
 * mid-animation. saveOriginalData must run before any hook reads the zero line.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public abstract class WaveTransformationBase<T extends XSeriesRenderPassData> extends BaseRenderPassDataTransformation<T> {

    /**
     * Part of the animation's progress range that one point needs to rise fully; the remaining 1 -
     * waveLength is spread across the points as their start offsets.
     */
    private final float waveLength;
    private final double zeroLineValue;
    private float zeroLineCoordinate;

    protected WaveTransformationBase(Class<T> renderPassDataType, double zeroLineValue, float waveLength) {
        super(renderPassDataType);

        this.zeroLineValue = zeroLineValue;
        this.waveLength = waveLength;
    }

    @Override
    protected final void applyTransformation() {
        if (!renderPassData.isValid()) {
            return;
        }

        applyTransformationInternal(getCurrentDelta());
    }

    protected void applyTransformationOnRenderPassDataChanged(FloatValues values) {
        float value = getCurrentTransformationValue();
        float[] coords = values.getItemsArray();
        for (int i = 0, length = values.size(); i < length; i++) {
            // Start offset of point i: with waveLength 0.5 and 4 points the shifts are 0, 0.125,
            // 0.25 and 0.375, so later points begin rising later.
            float shift = (1.0f - waveLength) * i / length;

            if (shift > value) {
                // Points the wave has not reached yet stay pinned to the zero line.
                coords[i] = zeroLineCoordinate;
            } else {
                float progress = (value - shift) / waveLength;
                if (progress > 1f) {
                    progress = 1f;
                }

                // Scales the new coordinate's distance from the zero line directly: at value 0.5
                // the last point of the example gets progress (0.5 - 0.375) / 0.5 = 0.25, a
                // quarter of its height.
                coords[i] = zeroLineCoordinate + ((coords[i] - zeroLineCoordinate) * progress);
            }
        }
    }

    protected abstract void applyTransformationInternal(float delta);

    public final float getZeroLineCoordinate() {
        return zeroLineCoordinate;
    }

    @Override
    protected void onAnimationStartInternal() {
        super.onAnimationStartInternal();

        if (!renderPassData.isValid()) {
            return;
        }

        prepareDataToTransformation();
    }

    protected abstract void prepareDataToTransformation();

    @Override
    protected void saveOriginalData() {
        zeroLineCoordinate = renderPassData.getYCoordinateCalculator().getCoordinate(zeroLineValue);
    }

    protected void transformValues(float delta, FloatValues coords, FloatValues originalCoords) {
        float value = getCurrentTransformationValue();
        float[] yCoords = coords.getItemsArray();
        for (int i = 0, length = originalCoords.size(); i < length; i++) {
            float shift = (1.0f - waveLength) * i / length;

            if (shift <= value) {
                // Progress this point had one delta earlier, clamped to 0..1, so that only the
                // increment since then is added below.
                float prevValue = (value - delta) - shift;
                if (prevValue < 0f) {
                    prevValue = 0f;
                }
                prevValue = prevValue / waveLength;
                if (prevValue > 1f) {
                    prevValue = 1f;
                }

                float progress = (value - shift) / waveLength;
                if (progress > 1f) {
                    progress = 1f;
                }

                // The increments telescope: summed over frames they add (original - zero line) *
                // progress, which is the full distance once progress reaches 1.
                yCoords[i] += (originalCoords.get(i) - zeroLineCoordinate) * (progress - prevValue);
            }
        }
    }
}
