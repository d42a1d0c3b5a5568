/*
 * Spline line render data plus a zeroLineCoord field for the pixel position of the mountain's base
 * line.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;

public class SplineMountainRenderPassData extends SplineLineRenderPassData {

    public float zeroLineCoord;

    public SplineMountainRenderPassData(IBezierControlPointsProvider bezierControlPointsProvider) {
        super(bezierControlPointsProvider);
    }
}
