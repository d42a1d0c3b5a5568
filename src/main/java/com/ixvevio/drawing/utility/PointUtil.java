/*
 * Planar geometry helpers on PointF and raw float coordinates: clamping, distances to points,
 * lines and segments, triangle containment, side tests, bounds checks and line or segment
 * intersection. Most tests go through the private crossProduct, which is twice the signed area of
 * triangle ABC, and dotProduct, which tells whether C lies past B along AB. Intersection helpers
 * write into a caller-supplied PointF and leave it untouched whenever they return false.
 */
package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

public class PointUtil {

    /**
     * The upper bound is applied before the lower one, so a negative width or height clamps that
     * coordinate to 0.
     */
    public static void clipToBounds(PointF pouint, int width, int height) {
        float x = pouint.x;
        if (x > width)x = width;
        pouint.x = x < 0 ? 0 : x;

        float y = pouint.y;
        if (y > height)y = height;
        pouint.y = y < 0 ? 0 : y;
    }
	
    public static float distance(PointF q, PointF r) {
        return distance(q.x, q.y, r.x, r.y);
    }
		
    public static float distanceFromLine(PointF C, PointF A, PointF B) {
        return Math.abs(crossProduct(A, B, C) / distance(A, B));
    }
	
    /**
     * A positive dotProduct(A, B, C) means C lies beyond B, so B is the nearest point. The second
     * test does the same for A, and otherwise the perpendicular distance applies. E.g. A=(0,0),
     * B=(2,0), C=(3,1) gives 2 > 0, so the result is distance(B, C), about 1.414.
     */
    public static float distanceFromLineSegment(PointF C, PointF A, PointF B) {
        float cp = crossProduct(A, B, C) / distance(A, B);
        if (dotProduct(A, B, C) > 0)return distance(B, C);
        if (dotProduct(B, A, C) > 0)return distance(A, C);
        return Math.abs(cp);
    }
	
    public static boolean isPointInTriangle(PointF C, PointF A, PointF B, PointF D) {
        boolean ab = A.equals(B);
        boolean bd = B.equals(D);
        if (ab && bd)return C.equals(A);
        if (ab || bd)return distanceFromLineSegment(C, A, D) < Float.MIN_NORMAL;
        if (A.equals(D))return distanceFromLineSegment(C, A, B) < Float.MIN_NORMAL;
        // C is reported inside when all three signed areas fall on the same side of the threshold;
        // a zero area counts with the negative ones.
        boolean b1 = crossProduct(C, A, B) < Float.MIN_NORMAL; 
        boolean b2 = crossProduct(C, B, D) < Float.MIN_NORMAL; 
        boolean b3 = crossProduct(C, D, A) < Float.MIN_NORMAL; 		
        return b1 == b2 && b2 == b3;
    }
	
    public static boolean liesToTheLeft(PointF point, PointF start, PointF end) {
        return crossProduct(start, end, point) > 0;
    }
	
    public static boolean arePointsOnSameLine(PointF C, PointF A, PointF B) {
        float x1 = A.x, y1 = A.y;
        float x2 = B.x, y2 = B.y;
        float x3 = C.x, y3 = C.y;

		// Twice the signed area of triangle A, B, C, compared exactly with zero, so no rounding
		// tolerance is allowed.
		float value = x3 * (y1 - y2) + x1 * (y2 - y3) 	+ x2 * (y3 - y1);

        return Float.compare(value, 0) == 0;
    }
	
    private static float crossProduct(PointF A, PointF B, PointF C) {
        return (B.x - A.x) * (C.y - A.y) - (B.y - A.y) * (C.x - A.x);
    }

    private static float dotProduct(PointF A, PointF B, PointF C) {
        float AB_x = B.x - A.x;
        float AB_y = B.y - A.y;
        float BC_x = C.x - B.x;
        float BC_y = C.y - B.y;
        return (AB_x * BC_x + AB_y * BC_y);
    }

    public static boolean lineIntersection2D(PointF intersection, PointF l1p1, PointF l1p2, PointF l2p1, PointF l2p2) {
        return computeIntersection(intersection, l1p1, l1p2, l2p1, l2p2, true);
    }

    public static boolean lineSegmentsIntersection2D(PointF intersection, PointF seg1Start, PointF seg1End, PointF seg2Start, PointF seg2End) {
        return computeIntersection(intersection, seg1Start, seg1End, seg2Start, seg2End, false);
    }
	
    private static boolean computeIntersection(PointF intersection, PointF a1, PointF a2, PointF b1, PointF b2, boolean extended) {
        boolean e1 = arePointsEqual(a1, a2);
        boolean e2 = arePointsEqual(b1, b2);
		if (e1 && e2) {
			boolean e = distance(a1,b1)  == 0;
			if (e)
				intersection.set(a1);
			return e;
		}
		// A point-like segment matches only if it lies exactly on the other segment, even for
		// lineIntersection2D.
		if (e1) {
			boolean poi1 = (distanceFromLineSegment(a1, b1, b2)  == 0);
			if (poi1)
				intersection.set(a1);
			return poi1;
		}
		
		if (e2) {
			boolean poi1 = (distanceFromLineSegment(b1, a1, a2)  == 0);
			if (poi1)
				intersection.set(b1);
			return poi1;
		}
        float denom = (b2.y - b1.y) * (a2.x - a1.x) - (b2.x - b1.x) * (a2.y - a1.y);
        float numera = (b2.x - b1.x) * (a1.y - b1.y) - (b2.y - b1.y) * (a1.x - b1.x);
        float numerb = (a2.x - a1.x) * (a1.y - b1.y) - (a2.y - a1.y) * (a1.x - b1.x);
        // Zero denominator and numerators mean the lines are collinear, which is handled as overlap
        // along segment a; the parameter axis uses the larger span to avoid dividing by a tiny
        // value.
        if (denom == 0 && numera == 0 && numerb == 0) {
            // t0 and t1 place b1 and b2 as fractions along a, then are clamped to 0..1 even in
            // extended mode. E.g. a from (0,0) to (4,0) and b from (2,0) to (6,0) give 0.5 and
            // 1.5, so the overlap starts at (2,0).
            float t0, t1;
            if (Math.abs(a2.x - a1.x) > Math.abs(a2.y - a1.y)) {
                t0 = (b1.x - a1.x) / (a2.x - a1.x);
                t1 = (b2.x - a1.x) / (a2.x - a1.x);
            } else {
                t0 = (b1.y - a1.y) / (a2.y - a1.y);
                t1 = (b2.y - a1.y) / (a2.y - a1.y);
            }

            float t_min = Math.min(t0, t1);
            float t_max = Math.max(t0, t1);

            float t_from = Math.max(0, t_min);
            float t_to = Math.min(1, t_max);

            if (t_from > t_to) {
                return false;
            }

            intersection.set((1 - t_from) * a1.x + t_from * a2.x, (1 - t_from) * a1.y + t_from * a2.y);
            return true;
        }
        if (denom == 0) {
            return false;
        }

        // Fractions along a and b; e.g. a from (0,0) to (2,2) and b from (0,2) to (2,0) give denom
        // -8 and both numerators -4, so each fraction is 0.5 and the point is (1,1).
        float unknownA = numera / denom;
        float unknownB = numerb / denom;

        if (!extended && !(unknownA >= 0 && unknownA <= 1 && unknownB >= 0 && unknownB <= 1)) {
            return false;
        }

        intersection.set(a1.x + unknownA * (a2.x - a1.x), a1.y + unknownA * (a2.y - a1.y));
        return true;
    }	
		

    public static float distance(float x1, float y1, float x2, float y2) {

        float dx = x1 - x2;
        float dy = y1 - y2;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distanceFromLine(float x0, float y0, float x1, float y1, float x2, float y2) {

        float nom = (x2 - x1) * (y1 - y0) - (x1 - x0) * (y2 - y1);
        float denom = distance(x1, y1, x2, y2);

        return Math.abs(nom / denom);
    }

    /**
     * The first dot product is positive when (x0,y0) lies past the second endpoint, and the second
     * when it lies before the first. Either case returns the distance to that endpoint instead of
     * the line.
     */
    public static float distanceFromLineSegment(float x0, float y0, float x1, float y1, float x2, float y2) {
        float nom = (x2 - x1) * (x0 - x2) + (y2 - y1) * (y0 - y2);
        if (nom > 0) {
            return distance(x2, y2, x0, y0);
        }

        nom = (x1 - x2) * (x0 - x1) + (y1 - y2) * (y0 - y1);
        if (nom > 0) {
            return distance(x1, y1, x0, y0);
        }

        return distanceFromLine(x0, y0, x1, y1, x2, y2);
    }

    public static boolean isInBounds(PointF point, Size bounds) {
        return isInBounds(point.x, point.y, bounds);
    }

    public static boolean isInBounds(float x, float y, Size bounds) {
        return x >= 0 && x <= bounds.width && y >= 0 && y <= bounds.height;
    }

    public static boolean isInBounds(float x, float y, float minX, float minY, float maxX, float maxY) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }

    /**
     * Expects left <= right and top <= bottom; edges are inclusive.
     */
    public static boolean isInBounds(float x, float y, RectF bounds) {
        return isInBounds(x, y, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

		
    /**
     * Float.MIN_NORMAL as tolerance means only practically identical coordinates count as equal.
     */
    private static boolean arePointsEqual(PointF a, PointF b) {
        return Math.abs(a.x - b.x) < Float.MIN_NORMAL && Math.abs(a.y - b.y) < Float.MIN_NORMAL;
    }

}
