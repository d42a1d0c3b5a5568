// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.changeListener.IChartListener;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesChangeListener;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.MotionEventManager;
import com.ixvevio.drawing.common.PenStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A chart surface: the view that holds the axes, series, annotations and modifiers of an xy chart
 * and attaches them to its services. It lays the axes out and passes touches to the modifiers;
 * drawing the series is the engine's work, which this build does not have.
 */
public class IxveVioSurface extends FrameLayout implements IIxveVioSurface, IChartListenerService {
    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection();
    private final ObservableCollection<IRenderableSeries> selectedRenderableSeries = new ObservableCollection<>();
    private final AxisCollection xAxes = new AxisCollection();
    private final AxisCollection yAxes = new AxisCollection();
    private final AnnotationCollection annotations = new AnnotationCollection();
    private final ChartModifierCollection chartModifiers = new ChartModifierCollection();
    private final List<IChartListener> chartListeners = new ArrayList<>();
    private final List<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<>();
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    private final SurfaceLayer renderableSeriesArea;
    private final SurfaceLayer annotationUnderlaySurface;
    private final SurfaceLayer annotationOverlaySurface;
    private final SurfaceLayer modifierSurface;
    private DefaultLayoutManager layoutManager = new DefaultLayoutManager();
    private PenStyle renderableSeriesAreaBorderStyle;
    private int theme;

    private final RenderableSeriesChangeListener selectionListener = new RenderableSeriesChangeListener() {
        @Override
        public void onRenderableSeriesChanged(IRenderableSeriesCore series) {
            final IRenderableSeries rs = (IRenderableSeries) series;
            if (rs.getIsSelected()) {
                if (!selectedRenderableSeries.contains(rs)) selectedRenderableSeries.add(rs);
            } else {
                selectedRenderableSeries.remove(rs);
            }
        }
    };

    public IxveVioSurface(Context context) {
        this(context, null);
    }

    public IxveVioSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderableSeriesArea = addLayer(context);
        annotationUnderlaySurface = addLayer(context);
        annotationOverlaySurface = addLayer(context);
        modifierSurface = addLayer(context);

        services.registerService(IIxveVioSurface.class, this);
        services.registerService(IIxveVioSurfaceBase.class, this);
        services.registerService(IChartListenerService.class, this);
        services.registerService(IEventAggregator.class, new EventAggregator());
        services.registerService(IMotionEventManager.class, new MotionEventManager());
        final float density = context.getResources().getDisplayMetrics().density;
        services.registerService(IDisplayMetricsTransformer.class, new IDisplayMetricsTransformer() {
            @Override
            public float transformFromDeviceIndependentPixels(float dip) {
                return dip * density;
            }
        });

        observe(renderableSeries, 0, true);
        observe(xAxes, 1, true);
        observe(yAxes, 2, true);
        observe(annotations, 3, true);
        observe(selectedRenderableSeries, 4, false);
        layoutManager.attachTo(services);
        chartModifiers.attachTo(services, true);
    }

    private SurfaceLayer addLayer(Context context) {
        final SurfaceLayer layer = new SurfaceLayer(context);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layer;
    }

    /** Attaches what is added, detaches what is removed, and tells the chart listeners. */
    private <T> void observe(final ObservableCollection<T> collection, final int index, final boolean attach) {
        collection.addObserver(new ICollectionObserver<T>() {
            @Override
            public void onCollectionChanged(ObservableCollection<T> sender, CollectionChangedEventArgs<T> args) {
                if (attach) {
                    for (T item : args.getOldItems()) itemRemoved(item);
                    for (T item : args.getNewItems()) itemAdded(item, index);
                }
                for (IChartListener listener : new ArrayList<>(chartListeners)) listener.onCollectionChanged(index, args);
                invalidateElement();
            }
        });
    }

    private void itemAdded(Object item, int index) {
        if (item instanceof IAxis) ((IAxis) item).setIsXAxis(index == 1);
        if (item instanceof IRenderableSeries) ((IRenderableSeries) item).addIsSelectedChangeListener(selectionListener);
        if (item instanceof IAttachable && !((IAttachable) item).isAttached()) ((IAttachable) item).attachTo(services);
    }

    private void itemRemoved(Object item) {
        if (item instanceof IRenderableSeries) {
            ((IRenderableSeries) item).removeIsSelectedChangeListener(selectionListener);
            selectedRenderableSeries.remove(item);
        }
        if (item instanceof IAttachable && ((IAttachable) item).isAttached()) ((IAttachable) item).detach();
    }

    @Override
    public void addListener(IChartListener listener) {
        if (!chartListeners.contains(listener)) chartListeners.add(listener);
    }

    @Override
    public void removeListener(IChartListener listener) {
        chartListeners.remove(listener);
    }

    @Override
    public RenderableSeriesCollection getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public ObservableCollection<IRenderableSeries> getSelectedRenderableSeries() {
        return selectedRenderableSeries;
    }

    @Override
    public AxisCollection getXAxes() {
        return xAxes;
    }

    @Override
    public AxisCollection getYAxes() {
        return yAxes;
    }

    @Override
    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    @Override
    public ChartModifierCollection getChartModifiers() {
        return chartModifiers;
    }

    @Override
    public IAnnotationSurface getAnnotationUnderlaySurface() {
        return annotationUnderlaySurface;
    }

    @Override
    public IAnnotationSurface getAnnotationOverlaySurface() {
        return annotationOverlaySurface;
    }

    @Override
    public IChartModifierSurface getModifierSurface() {
        return modifierSurface;
    }

    @Override
    public IHitTestable getRenderableSeriesArea() {
        return renderableSeriesArea;
    }

    public final PenStyle getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    public final void setRenderableSeriesAreaBorderStyle(PenStyle style) {
        renderableSeriesAreaBorderStyle = style;
        invalidateElement();
    }

    @Override
    public DefaultLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public void setLayoutManager(DefaultLayoutManager layoutManager) {
        this.layoutManager.detach();
        this.layoutManager = layoutManager;
        layoutManager.attachTo(services);
        requestLayout();
    }

    @Override
    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public boolean translatePoint(PointF point, IHitTestable target) {
        ViewUtil.translatePoint(this, point, target.getView());
        return target.isPointWithinBounds(point.x, point.y);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void invalidateElement() {
        if (!getIsSuspended()) postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutManager.onLayoutChart(right - left, bottom - top);
    }

    // --- zooming

    @Override
    public void zoomExtents() {
        animateZoomExtents(0);
    }

    @Override
    public void animateZoomExtents(long duration) {
        animateZoomExtentsX(duration);
        animateZoomExtentsY(duration);
    }

    @Override
    public void animateZoomExtentsX(long duration) {
        zoomExtents(xAxes, duration);
    }

    @Override
    public void animateZoomExtentsY(long duration) {
        zoomExtents(yAxes, duration);
    }

    /** Sets each axis to the range of its data. */
    private static void zoomExtents(List<IAxis> axes, long duration) {
        for (IAxis axis : axes) {
            final com.ixvevio.data.model.IRange range = axis.getMaximumRange();
            if (range != null && range.getIsDefined()) axis.animateVisibleRangeTo(range, duration);
        }
    }

    // --- touches

    @Override
    public void addMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        motionEventDispatchers.add(dispatcher);
    }

    @Override
    public void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        motionEventDispatchers.remove(dispatcher);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (IMotionEventDispatcher dispatcher : new ArrayList<>(motionEventDispatchers)) handled |= dispatcher.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        for (IMotionEventDispatcher dispatcher : new ArrayList<>(motionEventDispatchers)) handled |= dispatcher.onGenericMotionEvent(event);
        return handled || super.onGenericMotionEvent(event);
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
        if (suspender.getResumeTargetOnClose()) invalidateElement();
    }

    @Override
    public void decrementSuspend() {
    }

    /** A layer of the surface that annotations, adorners and modifier views are put on. */
    private static final class SurfaceLayer extends CanvasViewContainer implements IAnnotationSurface, IAdornerLayer, IChartModifierSurface {
        SurfaceLayer(Context context) {
            super(context);
        }

        @Override
        public int getLayoutWidth() {
            return getWidth();
        }

        @Override
        public int getLayoutHeight() {
            return getHeight();
        }
    }
}
