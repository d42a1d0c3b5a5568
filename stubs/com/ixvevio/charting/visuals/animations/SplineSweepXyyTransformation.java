// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;

/** Sweeps a spline band in from the left; the curves' control points are left as they are. */
public class SplineSweepXyyTransformation<T extends SplineXyyRenderPassData> extends SweepXyyTransformation<T> {
    public SplineSweepXyyTransformation(Class<T> renderPassDataType) {
        super(renderPassDataType);
    }
}
