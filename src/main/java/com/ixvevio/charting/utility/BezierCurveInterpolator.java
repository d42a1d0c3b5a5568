/*
 * Holds one cubic Bezier segment as four mutable points and answers queries on it by evaluating
 * the cubic Bernstein form one axis at a time. Callers fill start, both control points and end in
 * place, then ask for a length estimate, a split at parameter t, or the y value at a given x. The
 * x-to-t search in getY expects x to grow with t along the curve.
 */
package com.ixvevio.charting.utility;

import android.graphics.PointF;

import com.ixvevio.drawing.utility.PointUtil;

public class BezierCurveInterpolator
{
    public final PointF start = new PointF();
    public final PointF controlPoint1 = new PointF();
    public final PointF controlPoint2 = new PointF();
    public final PointF end = new PointF();

    /**
     * Sums the chords between samples taken every 1/|endX - startX| in t, about one per x unit,
     * then adds the chord to end. For startX 0 and endX 4 the step is 0.25, sampling near t 0,
     * 0.25, 0.5 and 0.75. When startX equals endX the step is infinite, the loop runs once at t 0,
     * and the result is the straight start-to-end distance.
     */
    public final float calculateApproximatedLength()
    {
        final float startX = start.x;
        final float controlX1 = controlPoint1.x;
        final float controlX2 = controlPoint2.x;
        final float endX = end.x;
        final float startY = start.y;
        final float controlY1 = controlPoint1.y;
        final float controlY2 = controlPoint2.y;
        final float endY = end.y;

        float approximatedLength = 0;

        final float t = 1 / Math.abs(endX - startX);

        float lastX = start.x;
        float lastY = start.y;

        for (float currentT = 0; currentT < 1; currentT += t)
        {
            final float currentX = evaluateBezier(currentT, startX, controlX1, controlX2, endX);
            final float currentY = evaluateBezier(currentT, startY, controlY1, controlY2, endY);

            final float distance = PointUtil.distance(lastX, lastY, currentX, currentY);

            approximatedLength += distance;

            lastX = currentX;
            lastY = currentY;
        }

        approximatedLength += PointUtil.distance(lastX, lastY, endX, endY);

        return approximatedLength;
    }

    /**
     * Runs de Casteljau's construction at t: first-level points ab, bc, cd, then abc and bcd, then
     * abcd on the curve. The passed points are overwritten with start, the ab point, the abc point
     * and abcd, the four points of the sub-curve over 0..t; cd and bcd serve only as
     * intermediates.
     */
    public final void divideCurveAt(float t,
                               PointF ab, PointF bc,
                               PointF abc, PointF abcd)
    {
        final float startX = start.x;
        final float startY = start.y;

        final float controlX1 = controlPoint1.x;
        final float controlY1 = controlPoint1.y;

        final float controlX2 = controlPoint2.x;
        final float controlY2 = controlPoint2.y;

        final float endX = end.x;
        final float endY = end.y;

        final float abX = startX + t * (controlX1 - startX);
        final float abY = startY + t * (controlY1 - startY);
        final float bcX = controlX1 + t * (controlX2 - controlX1);
        final float bcY = controlY1 + t * (controlY2 - controlY1);
        final float cdX = controlX2 + t * (endX - controlX2);
        final float cdY = controlY2 + t * (endY - controlY2);

        final float abcX = abX + t * (bcX - abX);
        final float abcY = abY + t * (bcY - abY);
        final float bcdX = bcX + t * (cdX - bcX);
        final float bcdY = bcY + t * (cdY - bcY);

        final float abcdX = abcX + t * (bcdX - abcX);
        final float abcdY = abcY + t * (bcdY - abcY);

        ab.set(startX, startY);
        bc.set(abX, abY);
        abc.set(abcX, abcY);
        abcd.set(abcdX, abcdY);
    }

    /**
     * Bisects t in [0, 1] until the curve's x is within 1 unit of the requested x, then evaluates
     * y at that t. With x values 0, 33.3, 66.7 and 100, x is linear in t, so for x 75 the guess
     * 0.5 gives 50, lower becomes 0.5, and t 0.75 gives 75 and stops.
     */
    public final float getY(float x)
    {
        final float startX = start.x;
        final float controlX1 = controlPoint1.x;
        final float controlX2 = controlPoint2.x;
        final float endX = end.x;

        float t = 0.5f;
        float lower = 0.0f;
        float upper = 1.0f;

        // Iterative bisection
        while (lower < upper)
        {
            float currentX = evaluateBezier(t, startX, controlX1, controlX2, endX);

            if (Math.abs(currentX - x) < 1f)
            {
                break;
            }

            if (currentX < x)
            {
                lower = t;
            }
            else
            {
                upper = t;
            }

            t = (lower + upper) / 2;
        }

        final float startY = start.y;
        final float controlY1 = controlPoint1.y;
        final float controlY2 = controlPoint2.y;
        final float endY = end.y;

        return evaluateBezier(t, startY, controlY1, controlY2, endY);
    }

    /**
     * Cubic Bernstein form for one coordinate; t 0 gives p0 and t 1 gives p3.
     */
    private static float evaluateBezier(float t, float p0, float p1, float p2, float p3)
    {
        final float oneMinusT = 1 - t;
        final float oneMinusTSquared = oneMinusT * oneMinusT;
        final float oneMinusTCubed = oneMinusTSquared * oneMinusT;
        final float tSquared = t * t;
        final float tCubed = tSquared * t;

        return p0 * oneMinusTCubed + p1 * oneMinusTSquared * t * 3 + p2 * oneMinusT * tSquared * 3 + p3 * tCubed;
    }
}
