/*
 * Draws a straight-line annotation as a shaft ending in a filled triangular arrow head at pt2.
 * internalDraw works out the head's corners from the head length and width, stops the shaft where
 * it meets the head's base, clips the shaft to the view, and draws the shaft and the head with
 * separate paints set up from the stroke. The head corners are kept in fields so that hit tests
 * after a draw also count points inside the last drawn head.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixvevio.core.framework.NotifiableSmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;
import com.ixvevio.drawing.utility.PointUtil;

public class LineArrowAnnotation extends LineAnnotationBase {

    /**
     * Head length and width are in the same units as pt1 and pt2; changing either notifies
     * changeListener so the annotation can redraw.
     */
    protected final SmartPropertyFloat headLengthProperty = new NotifiableSmartPropertyFloat(changeListener, 8.0f);
    protected final SmartPropertyFloat headWidthProperty = new NotifiableSmartPropertyFloat(changeListener, 16.0f);

    /**
     * One Path is reused for both shaft and head; it is rewound after each use so each draw starts
     * from an empty path.
     */
    private final Path arrowPath = new Path();
    private final Paint headPaint = new Paint();
    private final Paint shaftPaint = new Paint();
    /**
     * Corners of the last drawn head, read by isPointWithinBounds.
     */
    private final PointF headPoint1 = new PointF();
    private final PointF headPoint2 = new PointF();
    private final PointF clipPoint = new PointF();
    private final CohenSutherlandLineClipper lineClipper = new CohenSutherlandLineClipper(new RectF());

    public LineArrowAnnotation(Context context) {
        super(context);
    }

    public LineArrowAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineArrowAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineArrowAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final float getHeadLength() {
        return headLengthProperty.getValue();
    }

    public final float getHeadWidth() {
        return headWidthProperty.getValue();
    }

    @Override
    protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2) {
        // R is the angle from pt2 back toward pt1, so (C, S) is the unit vector along the shaft
        // toward pt1 and (-S, C) is its perpendicular.
        final double R = Math.atan2(pt1.y - pt2.y, pt1.x - pt2.x);
        final float S = (float) Math.sin(R);
        final float C = (float) Math.cos(R);
        final float len = getHeadLength();
        final float wid = getHeadWidth();
        // Each base corner is wid along the shaft back from the tip and ±len across it. For
        // example, with pt1 (0,0), pt2 (100,0) and the defaults 8 and 16: R = π, C = -1, S = 0, so
        // the corners are (84,-8) and (84,8).
        final float v1x = pt2.x + (wid * C - len * S);
        final float v1y = pt2.y + (wid * S + len * C);
        final float v2x = pt2.x + (wid * C + len * S);
        final float v2y = pt2.y + (wid * S - len * C);

        headPoint1.set(v1x, v1y);
        headPoint2.set(v2x, v2y);

        // clipPoint becomes the point where the shaft crosses the head's base, (84,0) in the
        // example; when lineIntersection2D returns false, nothing is drawn.
        if(!PointUtil.lineIntersection2D(clipPoint, pt1, pt2, headPoint1, headPoint2))
            return;

        // Clip bounds follow the view's current size, since the view may be resized between draws.
        lineClipper.clipBounds.set(0, 0, getWidth(), getHeight());
        lineClipper.clip(pt1, clipPoint);

        // The shaft stops at the head's base rather than at pt2, so the shaft's stroke does not
        // run into the filled triangle.
        arrowPath.moveTo(pt1.x, pt1.y);
        arrowPath.lineTo(clipPoint.x, clipPoint.y);
        canvas.drawPath(arrowPath, shaftPaint);

        arrowPath.rewind();
        // Triangle from the tip at pt2 to both base corners, filled by headPaint.
        arrowPath.moveTo(pt2.x, pt2.y);
        arrowPath.lineTo(v1x, v1y);
        arrowPath.lineTo(v2x, v2y);
        arrowPath.close();

        canvas.drawPath(arrowPath, headPaint);

        arrowPath.rewind();
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        // A new PointF is allocated on each call; the head triangle uses corners from the last
        // internalDraw, so it counts only after the annotation has been drawn.
        return super.isPointWithinBounds(x, y) || PointUtil.isPointInTriangle(new PointF(x, y), annotationCoordinates.pt2, headPoint1, headPoint2);
    }

    @Override
    protected void onStrokeChanged(PenStyle style) {
        if (style != null) {
            // Both paints take the pen's settings, and the head is then switched to fill so the
            // triangle is solid.
            style.initPaint(headPaint);
            style.initPaint(shaftPaint);

            headPaint.setStyle(Paint.Style.FILL);
        } else {
            // With no pen, both paints go transparent rather than leaving the last pen's colors in
            // place.
            shaftPaint.setColor(Color.TRANSPARENT);
            headPaint.setColor(Color.TRANSPARENT);
        }
    }

    public final void setHeadLength(float value) {
        headLengthProperty.setStrongValue(value);
    }

    public final void setHeadWidth(float value) {
        headWidthProperty.setStrongValue(value);
    }
}
