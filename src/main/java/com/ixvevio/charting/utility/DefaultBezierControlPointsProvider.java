/*
 * Computes control points for a smooth open Bezier spline through the knots by solving a
 * tridiagonal system, so that consecutive segments meet with a continuous slope. x is solved over
 * the whole range at once, while y is split at NaN values into runs that are solved separately, so
 * NaN never enters the system. adjustXPointRange widens the drawn range first so the edge segments
 * are solved together with their neighbours. A per-instance scratch buffer carries the right-hand
 * side between solver steps.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IndexRange;

public class DefaultBezierControlPointsProvider implements IBezierControlPointsProvider
{
    /**
     * Right-hand side scratch buffer reused by every call on this instance; it is resized to the
     * segment count before each solve.
     */
    private final FloatValues tempValues = new FloatValues();

    /**
     * Places the control points at one third and two thirds of the way from p0 to p3, making the
     * segment straight: for 0 and 3 they are 1 and 2.
     */
    private static void computeSingleSegmentControlPoints(float[] controlPoints1, float[] controlPoints2, float[] knots, int segmentIndex)
    {
        float p0 = knots[segmentIndex];
        float p3 = knots[segmentIndex + 1];

        float p1 = (2 * p0 + p3) / 3;
        controlPoints1[segmentIndex] = p1;

        float p2 = 2 * p1 - p0;
        controlPoints2[segmentIndex] = p2;
    }

    @Override
    public void adjustXPointRange(IndexRange indexRange, IDataSeries<?, ?> dataSeries, ICoordinateCalculator coordinateCalculator)
    {
        // Widens the range by two points on each side, clamped to the series: min 5 and max 10 in
        // a 12-point series become 3 and 11.
        final int indexRangeMin = indexRange.getMin().intValue();
        final int indexRangeMax = indexRange.getMax().intValue();

        final int lastIndex = dataSeries.getCount() - 1;

        final int newMin = Math.max(indexRangeMin - 2, 0);
        final int newMax = Math.min(lastIndex, indexRangeMax + 2);

        indexRange.setMinMax(newMin, newMax);
    }

    @Override
    public void getBezierCurveControlPoints(FloatValues xValues, FloatValues yValues,
                                            FloatValues firstControlPointsX, FloatValues firstControlPointsY,
                                            FloatValues secondControlPointsX, FloatValues secondControlPointsY,
                                            int size)
    {
        int n = size - 1;
        if (n < 1)
        {
            // With fewer than two points nothing is written, and the outputs keep their earlier
            // size and values.
            return;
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

        if (n == 1)
        {
            // Special case: Bezier curve should be a straight line.
            computeSingleSegmentControlPoints(p1xArgs, p2xArgs, xValuesItems, 0);
            computeSingleSegmentControlPoints(p1yArgs, p2yArgs, yValuesItems, 0);

            return;
        }

        tempValues.setSize(n);

        float[] tempValuesItems = tempValues.getItemsArray();

        // x control points over the whole range
        computeSegmentControlPoints(p1xArgs, p2xArgs, xValuesItems, 0, n, tempValuesItems);

        // compute and set control points for fragments
        for (int fragmentStartIndex = 0, fragmentEndIndex; fragmentStartIndex <= n; )
        {
            // skip NaN y-values
            while (fragmentStartIndex <= n)
            {
                if (!Float.isNaN(yValuesItems[fragmentStartIndex]))
                {
                    break;
                }

                ++fragmentStartIndex;
            }

            if (fragmentStartIndex > n)
            {
                break;
            }

            // Find next NaN value
            fragmentEndIndex = fragmentStartIndex;
            while (fragmentEndIndex <= n)
            {
                if (Float.isNaN(yValuesItems[fragmentEndIndex]))
                {
                    // Steps back so the fragment ends at the last non-NaN index.
                    --fragmentEndIndex;
                    break;
                }

                ++fragmentEndIndex;
            }

            if (fragmentEndIndex > n)
            {
                // No NaN followed, so the fragment runs to the last knot.
                fragmentEndIndex = n;
            }

            // A one-point fragment has no segment and gets no control points, and a two-point one
            // is drawn straight because the solver needs at least two segments. For y 1, 2, NaN,
            // 4, 5, 6 the fragments are 0..1 and 3..5, and the y control points of segment 2 are
            // not written.
            if (fragmentStartIndex != fragmentEndIndex)
            {
                if (fragmentEndIndex - fragmentStartIndex == 1)
                {
                    computeSingleSegmentControlPoints(p1yArgs, p2yArgs, yValuesItems, fragmentStartIndex);
                }
                else
                {
                    computeSegmentControlPoints(p1yArgs, p2yArgs, yValuesItems, fragmentStartIndex, fragmentEndIndex, tempValuesItems);
                }
            }

            // Resume after the fragment; the skip loop then passes over the NaN that ended it.
            fragmentStartIndex = fragmentEndIndex + 1;
        }
    }

    /**
     * Get open-ended Bezier Spline Control Points for the knots from leftIndex to rightIndex.
     *
     * @param firstControlPoints   Output first control points
     * @param secondControlPoints  Output second control points
     * @param knots         Input knots
     * @param leftIndex     Index of the first knot
     * @param rightIndex    Index of the last knot
     * @param rhsValues     Scratch buffer for the right hand side values
     */
    private static void computeSegmentControlPoints(float[] firstControlPoints, float[] secondControlPoints, float[] knots, int leftIndex, int rightIndex, float[] rhsValues)
    {
        // n is the segment count and must be at least 2, because the first and last rows are
        // separate equations and the sweep reads the entry before lastIndex.
        final int n = rightIndex - leftIndex;

        int i;

        int lastIndex = rightIndex - 1;
        int firstIndex = leftIndex + 1;

        // Rhs calculation
        // middle segments
        for (i = firstIndex; i < lastIndex; i++)
        {
            rhsValues[i] = 4 * knots[i] + 2 * knots[i + 1];
        }

        // first segment: rhs[0] = knot[0] + 2 * knot[1]
        rhsValues[leftIndex] = knots[leftIndex] + 2 * knots[firstIndex];

        // last segment
        rhsValues[lastIndex] = (8 * knots[lastIndex] + knots[rightIndex]) / 2.0f;

        // Forward sweep of the tridiagonal system, main diagonal elements 2.0, 4.0, ..., 3.5
        firstControlPoints[leftIndex] = rhsValues[leftIndex] / 2;
        float factor = 2;

        for (i = firstIndex; i < lastIndex; i++)
        {
            float rhs = rhsValues[i];
            // Once its rhs is read, the slot is reused to hold 1/factor, the elimination
            // coefficient that back substitution needs for this row.
            rhsValues[i] = 1 / factor;
            factor = 4 - rhsValues[i];
            firstControlPoints[i] = (rhs - firstControlPoints[i - 1]) / factor;
        }

        {
            // last segment
            float rhs = rhsValues[lastIndex];
            rhsValues[lastIndex] = 1 / factor;
            factor = 3.5f - rhsValues[lastIndex];
            firstControlPoints[lastIndex] = (rhs - firstControlPoints[lastIndex - 1]) / factor;
        }

        // Back substitution
        for (i = 1; i < n; i++)
        {
            // Walks from lastIndex - 1 down to leftIndex, removing each row's dependency on the
            // next, already final, control point.
            firstControlPoints[lastIndex - i] -= rhsValues[lastIndex - i + 1] * firstControlPoints[lastIndex - i + 1];
        }

        // second control points
        for (i = leftIndex; i < lastIndex; i++)
        {
            // Puts knot i + 1 midway between this segment's second control point and the next
            // segment's first one, so the slope is continuous at that knot.
            secondControlPoints[i] = 2 * knots[i + 1] - firstControlPoints[i + 1];
        }

        // last segment
        secondControlPoints[lastIndex] = (knots[rightIndex] + firstControlPoints[lastIndex]) / 2;
    }
}
