// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ComparableUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An annotation: a view placed on an annotation surface at the pixels of its data values x1, y1
 * (and x2, y2) on its axes. How it is placed, hit and moved is up to its placement strategy.
 */
public abstract class AnnotationBase extends FrameLayout implements IAnnotation {
    protected final IPropertyChangeListener changeListener = new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            refresh();
        }
    };

    protected final AnnotationCoordinates annotationCoordinates = new AnnotationCoordinates();
    protected final SmartProperty<AnnotationSurfaceEnum> annotationSurfaceProperty = new NotifiableSmartProperty<>(changeListener, AnnotationSurfaceEnum.AboveChart);
    protected final SmartProperty<Comparable> x1Property = new NotifiableSmartProperty<>(changeListener);
    protected final SmartProperty<Comparable> y1Property = new NotifiableSmartProperty<>(changeListener);
    protected final SmartProperty<Comparable> x2Property = new NotifiableSmartProperty<>(changeListener);
    protected final SmartProperty<Comparable> y2Property = new NotifiableSmartProperty<>(changeListener);

    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private IAnnotationPlacementStrategy placementStrategy;
    private IResizingGrip resizingGrip = new DefaultResizingGrip();
    private IAnnotationSurface annotationSurface;
    private String xAxisId = "DefaultAxisId";
    private String yAxisId = "DefaultAxisId";
    private boolean isEditable;
    private boolean isHidden;
    private Direction2D resizeDirections = Direction2D.XyDirection;
    private Direction2D dragDirections = Direction2D.XyDirection;
    private OnAnnotationDragListener dragListener;
    private OnAnnotationIsHiddenChangeListener isHiddenChangeListener;
    private OnAnnotationSelectionChangeListener selectionChangeListener;

    protected AnnotationBase(Context context) {
        super(context);
        init();
    }

    protected AnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        services.registerService(IAnnotation.class, this);
        annotationCoordinates.clear();
    }

    protected abstract IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem);

    protected final IAnnotationPlacementStrategy getPlacementStrategy() {
        if (placementStrategy == null) placementStrategy = initPlacementStrategy(CoordinateSystem.Absolute);
        return placementStrategy;
    }

    // --- services

    @Override
    public IServiceContainer getServices() {
        return services;
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        services.attachTo(parentServices);
        annotationSurface = resolveAnnotationSurface();
        if (annotationSurface != null) annotationSurface.safeAdd(this, layoutParams);
    }

    @Override
    public void detach() {
        if (annotationSurface != null) annotationSurface.safeRemove(this);
        annotationSurface = null;
        services.detach();
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    public final IIxveVioSurface getParentSurface() {
        return isAttached() ? services.getService(IIxveVioSurface.class) : null;
    }

    private IAnnotationSurface resolveAnnotationSurface() {
        final IIxveVioSurface surface = getParentSurface();
        if (surface == null) return null;
        switch (getAnnotationSurface()) {
            case BelowChart:
                return surface.getAnnotationUnderlaySurface();
            case YAxis: {
                final IAxis axis = getYAxis();
                return axis != null ? axis.getAxisModifierSurface() : null;
            }
            case XAxis: {
                final IAxis axis = getXAxis();
                return axis != null ? axis.getAxisModifierSurface() : null;
            }
            default:
                return surface.getAnnotationOverlaySurface();
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    // --- placement

    @Override
    public void refresh() {
        if (isAttached()) update(getXAxis(), getYAxis());
        postInvalidate();
    }

    @Override
    public void update(IAxis xAxis, IAxis yAxis) {
        if (xAxis == null || yAxis == null) return;
        update(xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator());
    }

    /** Works out the pixels of the base points and places the annotation there, or hides it when it is off its surface. */
    protected void update(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        if (annotationSurface == null || xCoordinateCalculator == null || yCoordinateCalculator == null) return;
        updateAnnotationCoordinates(annotationCoordinates, annotationSurface, xCoordinateCalculator, yCoordinateCalculator);
        final IAnnotationPlacementStrategy strategy = getPlacementStrategy();
        if (!isHidden && strategy.isInBounds(annotationCoordinates, annotationSurface)) {
            strategy.placeAnnotation(annotationCoordinates, layoutParams);
            annotationSurface.safeAdd(this, layoutParams);
            makeVisible();
        } else {
            makeInvisible();
        }
    }

    protected void updateAnnotationCoordinates(AnnotationCoordinates coordinates, IAnnotationSurface surface, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc) {
        coordinates.pt1.set(toCoordinate(getX1(), 0, xCalc, Direction2D.XDirection), toCoordinate(getY1(), 0, yCalc, Direction2D.YDirection));
        coordinates.pt2.set(toCoordinate(getX2(), 3, xCalc, Direction2D.XDirection), toCoordinate(getY2(), 3, yCalc, Direction2D.YDirection));
        coordinates.annotationsSurfaceBounds.set(0, 0, surface.getLayoutWidth(), surface.getLayoutHeight());
    }

    /** The pixel of a data value on the calculator's axis; NaN when there is no value. */
    protected float toCoordinate(Comparable dataValue, int index, ICoordinateCalculator calculator, Direction2D xOrY) {
        return dataValue == null ? Float.NaN : calculator.getCoordinate(ComparableUtil.toDouble(dataValue));
    }

    /** The data value at a pixel of the axis. */
    protected Comparable fromCoordinate(float coordinate, IAxis axis) {
        return axis.getCurrentCoordinateCalculator().getDataValue(coordinate);
    }

    public void makeVisible() {
        setVisibility(VISIBLE);
    }

    public void makeInvisible() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        setIsHidden(false);
    }

    @Override
    public void hide() {
        setIsHidden(true);
    }

    // --- hit tests and moves

    protected boolean isPointWithinBounds(float x, float y) {
        return x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight();
    }

    protected boolean isPointWithinBounds(float x, float y, IHitTestable hitTestable) {
        return isPointWithinBounds(x, y);
    }

    public final IResizingGrip getResizingGrip() {
        return resizingGrip;
    }

    public final void setResizingGrip(IResizingGrip resizingGrip) {
        this.resizingGrip = resizingGrip;
    }

    @Override
    public void moveAnnotation(float dx, float dy) {
        if (annotationSurface == null) return;
        getPlacementStrategy().moveAnnotationTo(annotationCoordinates, dx, dy, annotationSurface);
        if (dragListener != null) dragListener.onDragDelta(this, dx, dy);
    }

    @Override
    public void moveBasePointTo(float x, float y, int index) {
        moveBasePointTo(x, y, index, getXAxis(), getYAxis());
    }

    /** Sets the data values of a base point from its pixels on the axes. */
    public void moveBasePointTo(float x, float y, int index, IAxis xAxis, IAxis yAxis) {
        if (xAxis == null || yAxis == null) return;
        setXYPropertiesFromIndex(fromCoordinate(x, xAxis), fromCoordinate(y, yAxis), index);
    }

    /** Base point 0 is (x1, y1); any other is (x2, y2). */
    protected void setXYPropertiesFromIndex(Comparable x, Comparable y, int index) {
        if (index == 0) {
            setX1(x);
            setY1(y);
        } else {
            setX2(x);
            setY2(y);
        }
    }

    public void onAnnotationSelected() {
    }

    public void onAnnotationUnselected() {
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected == isSelected()) return;
        super.setSelected(selected);
        if (selected) onAnnotationSelected();
        else onAnnotationUnselected();
        if (selectionChangeListener != null) selectionChangeListener.onSelectionChanged(this, selected);
    }

    // --- properties

    @Override
    public AnnotationSurfaceEnum getAnnotationSurface() {
        return annotationSurfaceProperty.getValue();
    }

    @Override
    public void setAnnotationSurface(AnnotationSurfaceEnum value) {
        annotationSurfaceProperty.setStrongValue(value);
    }

    @Override
    public Comparable getX1() {
        return x1Property.getValue();
    }

    @Override
    public void setX1(Comparable value) {
        x1Property.setStrongValue(value);
    }

    @Override
    public Comparable getY1() {
        return y1Property.getValue();
    }

    @Override
    public void setY1(Comparable value) {
        y1Property.setStrongValue(value);
    }

    @Override
    public Comparable getX2() {
        return x2Property.getValue();
    }

    @Override
    public void setX2(Comparable value) {
        x2Property.setStrongValue(value);
    }

    @Override
    public Comparable getY2() {
        return y2Property.getValue();
    }

    @Override
    public void setY2(Comparable value) {
        y2Property.setStrongValue(value);
    }

    @Override
    public IAxis getXAxis() {
        final IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getXAxes().getAxisById(xAxisId) : null;
    }

    @Override
    public String getXAxisId() {
        return xAxisId;
    }

    @Override
    public void setXAxisId(String value) {
        xAxisId = value;
        onXAxisIdChanged();
    }

    @Override
    public IAxis getYAxis() {
        final IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getYAxes().getAxisById(yAxisId) : null;
    }

    @Override
    public String getYAxisId() {
        return yAxisId;
    }

    @Override
    public void setYAxisId(String value) {
        yAxisId = value;
        onYAxisIdChanged();
    }

    protected void onXAxisIdChanged() {
        refresh();
    }

    protected void onYAxisIdChanged() {
        refresh();
    }

    @Override
    @Deprecated
    public boolean isEditable() {
        return isEditable;
    }

    @Override
    public void setIsEditable(boolean editable) {
        isEditable = editable;
    }

    @Override
    public boolean getIsEditable() {
        return isEditable;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public void setIsHidden(boolean hidden) {
        if (isHidden == hidden) return;
        isHidden = hidden;
        if (hidden) makeInvisible();
        if (isHiddenChangeListener != null) isHiddenChangeListener.onIsHiddenChanged(this, hidden);
        refresh();
    }

    @Override
    public void setOnAnnotationDragListener(OnAnnotationDragListener listener) {
        dragListener = listener;
    }

    @Override
    public void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener) {
        isHiddenChangeListener = listener;
    }

    @Override
    public void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener) {
        selectionChangeListener = listener;
    }

    @Override
    public Direction2D getResizeDirections() {
        return resizeDirections;
    }

    @Override
    public void setResizeDirections(Direction2D value) {
        resizeDirections = value;
    }

    @Override
    public Direction2D getDragDirections() {
        return dragDirections;
    }

    @Override
    public void setDragDirections(Direction2D value) {
        dragDirections = value;
    }

    // --- suspension

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        if (suspender.getResumeTargetOnClose()) refresh();
    }

    @Override
    public void decrementSuspend() {
    }

    // --- axes of the surface

    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        refresh();
    }

    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        refresh();
    }

    @Override
    public void onXAxesDrasticallyChanged() {
        refresh();
    }

    @Override
    public void onYAxesDrasticallyChanged() {
        refresh();
    }

    /** A circle around the base point. */
    private static final class DefaultResizingGrip implements IResizingGrip {
        private static final float RADIUS = 10f;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void onDraw(Canvas canvas, float x, float y) {
            canvas.drawCircle(x, y, RADIUS, paint);
        }

        @Override
        public boolean isHit(float x, float y, float gripX, float gripY) {
            final float dx = x - gripX;
            final float dy = y - gripY;
            return dx * dx + dy * dy <= RADIUS * RADIUS * 4;
        }
    }
}
