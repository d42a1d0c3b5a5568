// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;

/** Sweeps a spline line in from the left; the curve's control points are left as they are. */
public class SplineSweepXyTransformation<T extends SplineXyRenderPassData> extends SweepXyTransformation<T> {
    public SplineSweepXyTransformation(Class<T> renderPassDataType) {
        super(renderPassDataType);
    }
}
