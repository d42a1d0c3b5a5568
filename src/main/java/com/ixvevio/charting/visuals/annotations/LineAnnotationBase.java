/*
 * Base for annotations drawn as a segment between two points; it holds a stroke style and supplies
 * hit-testing, grips and the selection outline for that segment. Each onDraw copies the computed
 * coordinates into scratch points and passes them to the subclass's internalDraw, so subclasses
 * may move those points without changing the stored coordinates. Stroke changes reach
 * onStrokeChanged and are followed by a redraw. The placement strategy's grip indexes 0 and 3 are
 * the same indexes that setXYPropertiesFromIndex maps to the first and second point.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

public abstract class LineAnnotationBase extends AnnotationBase {

  /**
   * Passes the new value to onStrokeChanged as a PenStyle, then schedules a redraw with
   * postInvalidate.
   */
  protected final SmartProperty<PenStyle> strokeProperty = new ObservableSmartProperty<>(new ObservableSmartProperty.IPropertyChangeListener() {
    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
      LineAnnotationBase.this.onStrokeChanged(Guard.as(newValue, PenStyle.class));
      LineAnnotationBase.this.postInvalidate();
    }
  }, null);
  /**
   * Scratch points reused on every draw, so internalDraw can edit them freely without touching
   * annotationCoordinates or allocating per frame.
   */
  private final PointF point1 = new PointF();
  private final PointF point2 = new PointF();

  protected LineAnnotationBase(Context context) {
    super(context);
    configureView();
  }

  protected LineAnnotationBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    configureView();
  }

  protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    configureView();
  }

  protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    configureView();
  }

  private void configureView() {
    // Clears the will-not-draw flag so Android calls onDraw for this view.
    setWillNotDraw(false);
  }

  @Override
  public void applyThemeProvider(IThemeProvider themeProvider) {
    super.applyThemeProvider(themeProvider);
    // Stores the theme's default line style as a weak value, whereas setStroke stores a strong
    // one.
    strokeProperty.setWeakValue(themeProvider.getDefaultLineAnnotationStyle());
  }

  /**
   * The background setters do nothing, so this view shows only what its draw code paints.
   */
  @Override
  public void setBackgroundColor(int color) {
  }

  @Override
  public void setBackground(Drawable drawable) {
  }

  @Override
  public void setBackgroundResource(int resid) {
  }

  /**
   * Gets the Annotation Stroke <p/>
   */
  public final PenStyle getStroke() {
    return strokeProperty.getValue();
  }

  @Override
  protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
    return new CartesianAnnotationPlacementStrategy<>(this, true);
  }

  protected abstract void internalDraw(Canvas canvas, PointF pt1, PointF pt2);

  @Override
  protected boolean isPointWithinBounds(float x, float y, IHitTestable hitTestable) {
    // Converts the point from the hit-tested view's coordinates into this view's coordinates
    // before the distance check.
    final PointF tmp = new PointF(x, y);
    ViewUtil.translatePoint(hitTestable.getView(), tmp, LineAnnotationBase.this);
    return isPointWithinBounds(tmp.x, tmp.y);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    point1.set(annotationCoordinates.pt1);
    point2.set(annotationCoordinates.pt2);

    internalDraw(canvas, point1, point2);
  }

  protected abstract void onStrokeChanged(PenStyle penStyle);

  /**
   * Sets the Annotation Stroke <p/>
   */
  public final void setStroke(PenStyle value) {
    strokeProperty.setStrongValue(value);
  }

  @Override
  protected void setXYPropertiesFromIndex(Comparable x, Comparable y, int index) {
    // Only index 0 and index 3 move a point, matching the grip indexes returned below; any other
    // index is ignored.
    if (index == 0) {
      setX1(x);
      setY1(y);
    } else if (index == 3) {
      setX2(x);
      setY2(y);
    }
  }

  @Override
  protected boolean isPointWithinBounds(float x, float y) {
    final AnnotationCoordinates annotationCoordinates = this.annotationCoordinates;
    final PointF pt1 = annotationCoordinates.pt1;
    final float ax = pt1.x;
    final float ay = pt1.y;
    final PointF pt2 = annotationCoordinates.pt2;
    final float bx = pt2.x;
    final float by = pt2.y;

    // A point counts as on the line when it is closer than 14 to the segment. For the segment
    // (0,0)-(100,0), the point (50,10) hits and (50,14) does not.
    return PointUtil.distanceFromLineSegment(x, y, ax, ay, bx, by) < 14;
  }

  protected static class CartesianAnnotationPlacementStrategy<T extends LineAnnotationBase> extends CartesianAnnotationPlacementStrategyBase<T> {

    protected CartesianAnnotationPlacementStrategy(T annotation, boolean hasEffectToXAxisLabel) {
      super(annotation, hasEffectToXAxisLabel);
    }

    @Override
    protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coord) {
      // Grip positions add the surface's left and top offset to turn annotation coordinates into
      // canvas coordinates.
      final float l = coord.annotationsSurfaceBounds.left;
      final float t = coord.annotationsSurfaceBounds.top;

      final float x1 = coord.pt1.x + l;
      final float y1 = coord.pt1.y + t;

      final float x2 = coord.pt2.x + l;
      final float y2 = coord.pt2.y + t;

      final IResizingGrip resizingGrip = annotation.getResizingGrip();

      resizingGrip.onDraw(canvas, x1, y1);
      resizingGrip.onDraw(canvas, x2, y2);
    }

    @Override
    protected void updateSelectionOverlay(Path selectionOverlayPath, AnnotationCoordinates coordinates) {
      final PointF pt1 = coordinates.pt1;

      final float l = coordinates.annotationsSurfaceBounds.left;
      final float t = coordinates.annotationsSurfaceBounds.top;

      final float x1 = l + pt1.x;
      final float y1 = t + pt1.y;

      final PointF pt2 = coordinates.pt2;

      final float x2 = l + pt2.x;
      final float y2 = t + pt2.y;

      // The overlay is the same segment, shifted by the surface offset.
      selectionOverlayPath.moveTo(x1, y1);
      selectionOverlayPath.lineTo(x2, y2);
    }

    @Override
    protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coord) {
      final PointF pt1 = coord.pt1;
      final float x1 = pt1.x;

      final PointF pt2 = coord.pt2;
      final float x2 = pt2.x;

      final float y1 = pt1.y;
      final float y2 = pt2.y;

      final IResizingGrip resizingGrip = annotation.getResizingGrip();

      // The first point is checked first, so a touch on two overlapping grips resolves to 0.
      if (resizingGrip.isHit(x, y, x1, y1)) {
        return 0;
      }

      if (resizingGrip.isHit(x, y, x2, y2)) {
        return 3;
      }

      return -1;
    }

    @Override
    public void placeAnnotation(AnnotationCoordinates coord, CanvasLayout.LayoutParams layoutParams) {
      // fill parent
      layoutParams.setLeft(0);
      layoutParams.setTop(0);
      layoutParams.setWidth(-1);
      layoutParams.setHeight(-1);
    }

  }
}
