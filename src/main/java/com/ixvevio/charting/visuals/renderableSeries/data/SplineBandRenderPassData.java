/*
 * A spline band is the spline XYY render data as it stands, built with the given Bezier
 * control-point provider.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;

public class SplineBandRenderPassData extends SplineXyyRenderPassData {

    public SplineBandRenderPassData(IBezierControlPointsProvider bezierControlPointsProvider) {
        super(bezierControlPointsProvider);
    }
}
