/*
 * A spline line is the spline XY render data as it stands, built with the given Bezier
 * control-point provider.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;

public class SplineLineRenderPassData extends SplineXyRenderPassData {

    public SplineLineRenderPassData(IBezierControlPointsProvider bezierControlPointsProvider) {
        super(bezierControlPointsProvider);
    }
}
