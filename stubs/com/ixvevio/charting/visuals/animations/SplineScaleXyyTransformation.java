// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

/** Grows both curves of a spline band, and their control points, out of the zero line. */
public class SplineScaleXyyTransformation<T extends SplineXyyRenderPassData> extends ScaleTransformationBase<T> {
    private final FloatValues[] originals = {new FloatValues(), new FloatValues(), new FloatValues(), new FloatValues(), new FloatValues(), new FloatValues()};

    public SplineScaleXyyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    private FloatValues[] current() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.yaCoords, renderPassData.ybCoords,
                renderPassData.y1Coords, renderPassData.ya1Coords, renderPassData.yb1Coords};
    }

    @Override
    protected void prepareDataToTransformation() {
        final float zero = getZeroLineCoordinate();
        for (FloatValues values : current()) TransformationHelpers.offsetRelativeToZeroLine(values, zero);
    }

    @Override
    protected void applyTransformationInternal(float currentTransformationValue) {
        final FloatValues[] current = current();
        for (int i = 0; i < current.length; i++) transformValues(currentTransformationValue, current[i], originals[i]);
    }

    @Override
    protected void discardTransformation() {
        final FloatValues[] current = current();
        for (int i = 0; i < current.length; i++) TransformationHelpers.copyData(originals[i], current[i]);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();
        final FloatValues[] current = current();
        for (int i = 0; i < current.length; i++) TransformationHelpers.copyData(current[i], originals[i]);
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        if (!renderPassData.isValid()) {
            return;
        }
        for (FloatValues values : current()) applyTransformationOnRenderPassDataChanged(values);
    }
}
