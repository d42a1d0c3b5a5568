/*
 * Draws a straight segment between the two annotation points using a paint set up from the stroke
 * style. Each draw first clips the points to the view's bounds, then strokes a reused path and
 * rewinds it afterwards so segments do not accumulate.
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

import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;

/**
 * Represents an Annotation in the form of line of the specified format
 * in between two data-points
 */
public class LineAnnotation extends LineAnnotationBase {

  private final Paint paint = new Paint();
  private final CohenSutherlandLineClipper clipper = new CohenSutherlandLineClipper(new RectF());
  private final Path path = new Path();

  public LineAnnotation(Context context) {
    super(context);
  }

  public LineAnnotation(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LineAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public LineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2) {
    // Resets the clip rectangle on every draw because the view size can change; clip then edits
    // pt1 and pt2 in place.
    clipper.clipBounds.set(0, 0, getWidth(), getHeight());
    clipper.clip(pt1, pt2);

    path.moveTo(pt1.x, pt1.y);
    path.lineTo(pt2.x, pt2.y);

    canvas.drawPath(path, paint);
    path.rewind();
  }

  @Override
  protected void onStrokeChanged(PenStyle penStyle) {
    if (penStyle != null) {
      penStyle.initPaint(paint);
    } else {
      // A null stroke makes the paint transparent, so the line draws invisibly instead of keeping
      // the previous style.
      paint.setColor(Color.TRANSPARENT);
    }
  }
}
