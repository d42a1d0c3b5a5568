/*
 * Draws a horizontal line at the first point's Y position, with attached labels, and takes the
 * line's X extent from a horizontal gravity value. updateAnnotationCoordinates flattens the line
 * and picks its ends from the gravity. internalDraw then trims the ends by the widest left and
 * right labels before the base class draws. The nested placement strategy reads the same gravity
 * to decide which resize grips are drawn and hit-tested and where each label sits. Dragging a
 * label moves the annotation only vertically.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartPropertyInteger;

/**
 * Represents an annotation in the form of a horizontal line drawn at the Y1 coordinate.
 * The horizontal extent of the line depends on the horizontal gravity of the annotation.
 */
public class HorizontalLineAnnotation extends LineAnnotationWithLabelsBase {

  /**
   * Holds the full Gravity value. It defaults to FILL_HORIZONTAL, so the line spans the whole
   * surface until a gravity is set.
   */
  protected final SmartPropertyInteger horizontalGravityProperty = new SmartPropertyInteger(Gravity.FILL_HORIZONTAL);

  /**
   * Widest measured width among labels placed on the left and on the right. Both are recomputed on
   * every draw and used to shorten the line at each end.
   */
  private int leftOffset;
  private int rightOffset;

  public HorizontalLineAnnotation(Context context) {
    super(context);
  }

  public HorizontalLineAnnotation(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HorizontalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public HorizontalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Drops the vertical bits so the switches see only the horizontal part; for example LEFT | TOP
   * gives LEFT.
   */
  private int horizontalGravityMask() {
    return getHorizontalGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
  }

  /**
   * Gets the horizontal alignment (gravity) of this annotation.
   */
  public final int getHorizontalGravity() {
    return horizontalGravityProperty.getValue();
  }

  @Override
  protected IAxis getUsedAxis() {
    // Returns whichever axis is vertical: the Y axis when the X axis is horizontal, otherwise the
    // X axis itself.
    final IAxis xAxis = getXAxis();
    return xAxis.isHorizontalAxis() ? getYAxis() : xAxis;
  }

  @Override
  protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
    return new CartesianAnnotationPlacementStrategy(this, true);
  }

  @Override
  protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2) {
    // Resets both offsets before the scan because Math.max only grows them; without this, offsets
    // from an earlier draw with wider labels would persist.
    leftOffset = rightOffset = 0;
    for (int i = 0; i < annotationLabels.size(); i++) {
      final AnnotationLabel annotationLabel = annotationLabels.get(i);
      final LabelPlacement labelPlacement = resolvePlacement(annotationLabel.getLabelPlacement());
      if (labelPlacement == LabelPlacement.Left) {
        leftOffset = Math.max(leftOffset, annotationLabel.getMeasuredWidth());
      } else if (labelPlacement == LabelPlacement.Right) {
        rightOffset = Math.max(rightOffset, annotationLabel.getMeasuredWidth());
      }
    }

    final float left = pt1.x;
    final float right = pt2.x;

    // Trims the leftmost end by leftOffset and the rightmost end by rightOffset, whichever point
    // is on the left. For example, pt1.x=500 and pt2.x=0 with a 40px left label and a 60px right
    // label gives pt2.x=40 and pt1.x=440.
    if (left < right) {
      pt1.x = left + leftOffset;
      pt2.x = right - rightOffset;
    } else {
      pt2.x = right + leftOffset;
      pt1.x = left - rightOffset;
    }

    super.internalDraw(canvas, pt1, pt2);
  }

  @Override
  protected LabelPlacement resolveAutoPlacement() {
    // CENTER_HORIZONTAL and any unlisted gravity put labels on top. LEFT and RIGHT use the
    // matching top corner, and FILL_HORIZONTAL uses the Axis placement.
    switch (horizontalGravityMask()) {
    default:
    case Gravity.CENTER_HORIZONTAL:
      return LabelPlacement.Top;

    case Gravity.LEFT:
      return LabelPlacement.TopLeft;

    case Gravity.RIGHT:
      return LabelPlacement.TopRight;

    case Gravity.FILL_HORIZONTAL:
      return LabelPlacement.Axis;
    }
  }

  /**
   * Sets the horizontal alignment (gravity) of this annotation.
   */
  public final void setHorizontalGravity(int value) {
    horizontalGravityProperty.setStrongValue(value);
  }

  @Override
  protected void updateAnnotationCoordinates(AnnotationCoordinates coordinates, IAnnotationSurface surface, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc) {
    super.updateAnnotationCoordinates(coordinates, surface, xCalc, yCalc);
    // Copies Y1 onto the second point so the line is always horizontal, whatever Y2 holds.
    coordinates.pt2.y = coordinates.pt1.y;

    float x1;
    float x2;

    // CENTER_HORIZONTAL keeps X1 to X2. RIGHT runs from X1 to the surface's layout width, LEFT
    // runs from X1 to 0, and FILL_HORIZONTAL runs from 0 to the layout width. Any other horizontal
    // gravity throws.
    switch (horizontalGravityMask()) {
    case Gravity.CENTER_HORIZONTAL:
      x1 = coordinates.pt1.x;
      x2 = coordinates.pt2.x;
      break;

    case Gravity.RIGHT:
      x1 = coordinates.pt1.x;
      x2 = surface.getLayoutWidth();
      break;

    case Gravity.LEFT:
      x1 = coordinates.pt1.x;
      x2 = 0;
      break;

    case Gravity.FILL_HORIZONTAL:
      x1 = 0;
      x2 = surface.getLayoutWidth();
      break;

    default:
      throw new UnsupportedOperationException("The only supported gravity is Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL and Gravity.FILL_HORIZONTAL");
    }

    coordinates.pt1.x = x1;
    coordinates.pt2.x = x2;
  }

  /**
   * Placement strategy whose grip drawing, grip hit-testing and label layout all depend on the
   * annotation's horizontal gravity.
   */
  protected static class CartesianAnnotationPlacementStrategy extends LineAnnotationWithLabelsBase.CartesianAnnotationWithLabelsPlacementStrategyBase<HorizontalLineAnnotation> {

    protected CartesianAnnotationPlacementStrategy(HorizontalLineAnnotation annotation, boolean hasEffectToXAxisLabel) {
      super(annotation, hasEffectToXAxisLabel);
    }

    @Override
    protected IAnnotationAdornerAction createAdornerActionForAnnotationLabel(AnnotationLabel label) {
      return new IAnnotationAdornerAction() {
        @Override
        public void onAdornerDragStarted(float touchX, float touchY) {

        }

        @Override
        public void onAdornerDragDelta(float dltX, float dltY) {
          // Passes zero for X, so dragging a label shifts the line only vertically.
          annotation.moveAnnotation(0, dltY);
        }

        @Override
        public void onAdornedDragEnded() {
        }
      };
    }

    @Override
    protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates) {
      // CENTER and FILL use the base class's two grips. Every other gravity draws a single grip at
      // the first point, shifted into canvas coordinates by the surface bounds, since the other
      // end lies at a surface edge.
      switch (annotation.horizontalGravityMask()) {
      case Gravity.CENTER_HORIZONTAL:
      case Gravity.FILL_HORIZONTAL:
        super.drawResizingGrips(canvas, coordinates);
        break;

      default:
        final float x = coordinates.pt1.x + coordinates.annotationsSurfaceBounds.left;
        final float y = coordinates.pt1.y + coordinates.annotationsSurfaceBounds.top;
        annotation.getResizingGrip().onDraw(canvas, x, y);
        break;
      }
    }

    @Override
    protected void updateSelectionOverlay(Path selectionOverlayPath, AnnotationCoordinates coordinates) {
    }

    @Override
    protected int getResizingGripHitIndex(float touchX, float touchY, AnnotationCoordinates coordinates) {
      // CENTER returns the base index unchanged, and LEFT and RIGHT test only the grip at the
      // first point. FILL collapses any base hit to 0, so either end reports the first point, and
      // an unknown gravity never hits.
      switch (annotation.horizontalGravityMask()) {
      case Gravity.CENTER_HORIZONTAL:
        return super.getResizingGripHitIndex(touchX, touchY, coordinates);

      case Gravity.RIGHT:
      case Gravity.LEFT:
        final float x1 = coordinates.pt1.x;
        final float y1 = coordinates.pt1.y;
        return annotation.getResizingGrip().isHit(touchX, touchY, x1, y1) ? 0 : -1;

      case Gravity.FILL_HORIZONTAL:
        return super.getResizingGripHitIndex(touchX, touchY, coordinates) != -1 ? 0 : -1;

      default:
        return -1;
      }
    }

    @Override
    protected void placeAnnotationLabel(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams, LabelPlacement labelPlacement) {
      final int y1 = (int) coordinates.pt1.y;
      final int x;
      final float x1 = coordinates.pt1.x;
      final float x2 = coordinates.pt2.x;
      final int minX;
      final int maxX;

      // Orders the ends so label anchors do not depend on the line's direction; for example x1=300
      // and x2=20 give minX=20, maxX=300 and a midpoint anchor of 160.
      if (x1 < x2) {
        minX = (int) x1;
        maxX = (int) x2;
      } else {
        minX = (int) x2;
        maxX = (int) x1;
      }

      // Cases follow the LabelPlacement ordinals. Each anchors the label horizontally at maxX,
      // minX or their midpoint and vertically at the line's Y, and passes its alignment codes to
      // the layout params.
      switch (labelPlacement.ordinal()) {
      case 0:
        x = maxX;
        layoutParams.setLeftWithAlignment(x, 2);
        layoutParams.setTopWithAlignment(y1, 4);
        break;

      case 1:
        x = maxX;
        layoutParams.setLeftWithAlignment(x, 2);
        layoutParams.setTopWithAlignment(y1, 8);
        break;

      case 2:
        x = maxX;
        layoutParams.setLeftWithAlignment(x, 2);
        layoutParams.setTopWithAlignment(y1, 0);
        break;

      case 3:
        x = (maxX + minX) / 2;
        layoutParams.setLeftWithAlignment(x, 1);
        layoutParams.setTopWithAlignment(y1, 0);
        break;

      case 4:
        x = minX;
        layoutParams.setLeftWithAlignment(x, 0);
        layoutParams.setTopWithAlignment(y1, 4);
        break;

      case 5:
        x = minX;
        layoutParams.setLeftWithAlignment(x, 0);
        layoutParams.setTopWithAlignment(y1, 8);
        break;

      case 6:
        x = minX;
        layoutParams.setLeftWithAlignment(x, 0);
        layoutParams.setTopWithAlignment(y1, 0);
        break;

      case 7:
        x = (maxX + minX) / 2;
        layoutParams.setLeftWithAlignment(x, 1);
        layoutParams.setTopWithAlignment(y1, 8);
        break;

      case 8:
        x = y1;
        layoutParams.setLeftWithAlignment(x, 1);
        layoutParams.setTopWithAlignment(y1, 4);
        // After positioning, passes the vertical axis from getUsedAxis together with the layout
        // params to alignWithAxis.
        HitTestHelper.alignWithAxis(annotation.getUsedAxis(), layoutParams);
        break;

      default:
        throw new UnsupportedOperationException("There was unsupported label placement");
      }
    }
  }
}
