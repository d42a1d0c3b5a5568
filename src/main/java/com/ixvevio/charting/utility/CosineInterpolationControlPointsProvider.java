/*
 * Supplies control points that make the curve flat at every knot: each segment's control points
 * keep the y of their own knot and are moved inward along x by a fixed fraction of the gap. Each
 * segment uses only its two knots, so the visible index range needs no widening.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IndexRange;

public class CosineInterpolationControlPointsProvider implements IBezierControlPointsProvider
{
    @Override
    public void adjustXPointRange(final IndexRange indexRange, final IDataSeries<?, ?> dataSeries,
                                  final ICoordinateCalculator coordinateCalculator)
    {
        // no extra points are needed
    }

    @Override
    public void getBezierCurveControlPoints(FloatValues xValues, FloatValues yValues, FloatValues firstControlPointsX, FloatValues firstControlPointsY, FloatValues secondControlPointsX, FloatValues secondControlPointsY, int size)
    {
        // Fills size - 1 segments; with fewer than two points there is no segment, so it throws.
        int n = size - 1;
        if (n < 1)
        {
            throw new UnsupportedOperationException("At least two points required");
        }

        float[] xValuesItems = xValues.getItemsArray();
        float[] yValuesItems = yValues.getItemsArray();

        firstControlPointsX.setSize(n);
        firstControlPointsY.setSize(n);
        secondControlPointsX.setSize(n);
        secondControlPointsY.setSize(n);

        float[] p1xArgs = firstControlPointsX.getItemsArray();
        float[] p1yArgs = firstControlPointsY.getItemsArray();
        float[] p2xArgs = secondControlPointsX.getItemsArray();
        float[] p2yArgs = secondControlPointsY.getItemsArray();

        float a1x = xValuesItems[0], a1y = yValuesItems[0], a2x, a2y, dx, sinA;
        for (int i = 0; i < n; ++i)
        {
            final int i1 = i + 1;

            a2x = xValuesItems[i1];
            a2y = yValuesItems[i1];
            dx = a2x - a1x;

            // For knots at x 10 and 20, dx is 10 and the offset is about 3.62, giving control x
            // values of about 13.62 and 16.38.
            sinA = 0.36212423f * dx;

            p1xArgs[i] = a1x + sinA;
            p1yArgs[i] = a1y;

            p2xArgs[i] = a2x - sinA;
            p2yArgs[i] = a2y;

            a1x = a2x;
            a1y = a2y;
        }
    }
}
