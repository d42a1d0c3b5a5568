/*
 * Shows a marker on the Y axis at the latest value of each renderable series on the surface. A
 * ProjectionCollection mirrors the surface's renderable series and uses the factory to create one
 * ISeriesValueMarker per series. Its observer attaches new markers to the modifier's services and
 * detaches removed ones, but only while the modifier is attached. The default marker owns a
 * SeriesValueMarkerAnnotation and adds it to, or removes it from, the surface annotations
 * according to the modifier's enabled state. When the annotation updates, it reads the series'
 * last close or Y value under the data lock and hides itself when there is nothing valid to show.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

/**
 * @exclude
 */
public class SeriesValueModifier extends ChartModifierBase
{
    /**
     * Accepts every series, so the parameterless constructor marks all series.
     */
    private static boolean isSeriesValid(IRenderableSeries candidate)
    {
        return true;
    }

    private static final Predicate<IRenderableSeries> defaultPredicate = SeriesValueModifier::isSeriesValid;

    public static interface ISeriesValueMarker extends IAttachable
    {
        void onIsEnabledChanged(boolean isEnabled);
    }

    public static interface ISeriesValueMarkerFactory
    {
        ISeriesValueMarker createMarkerFor(IRenderableSeries renderableSeries);
    }

    public static class SeriesValueMarkerAnnotation extends AxisMarkerAnnotation
    {
        private final IRenderableSeries renderableSeries;
        private final Predicate<IRenderableSeries> seriesPredicate;

        public SeriesValueMarkerAnnotation(Context context, final IRenderableSeries renderableSeries, final Predicate<IRenderableSeries> seriesPredicate)
        {
            super(context);
            this.renderableSeries = renderableSeries;
            this.seriesPredicate = seriesPredicate;
        }

        /**
         * Works out visibility and value under an update suspender whose resume-on-close is turned
         * off, and releases it in a finally block. The base update then runs once the fields are
         * set.
         */
        @Override
        public void update(IAxis xAxis, IAxis yAxis)
        {
            IUpdateSuspender s = suspendUpdates();
            try
            {
                s.setResumeTargetOnClose(false);

                IRenderableSeries currentRenderableSeries = this.renderableSeries;
                if (currentRenderableSeries != null)
                {
                    IDataSeries<?, ?> dataSeries = currentRenderableSeries.getDataSeries();

                    // A series without data has no lock; it is then hidden by
                    // canUpdateAxisMarkerFor.
                    IReadWriteLock lock = dataSeries != null ? dataSeries.getLock() : null;

                    if (lock != null) lock.readLock();
                    try
                    {
                        setIsHidden(!updateMarkerIfValid(currentRenderableSeries, dataSeries));
                    }
                    finally
                    {
                        if (lock != null) lock.readUnlock();
                    }
                }
            }
            finally
            {
                s.dispose();
            }

            super.update(xAxis, yAxis);
        }

        private boolean updateMarkerIfValid(final IRenderableSeries renderableSeries, final IDataSeries<?, ?> dataSeries)
        {
            // Short-circuits, so the last value is never read from an empty or hidden series or
            // from one the predicate rejects.
            return canUpdateAxisMarkerFor(renderableSeries, dataSeries) && tryUpdateAxisMarkerFor(renderableSeries, dataSeries);
        }

        protected boolean canUpdateAxisMarkerFor(IRenderableSeries renderableSeries, IDataSeries<?, ?> dataSeries)
        {
            return renderableSeries.getIsVisible() && dataSeries != null && dataSeries.getCount() > 0 && this.seriesPredicate.select(renderableSeries);
        }

        protected boolean tryUpdateAxisMarkerFor(IRenderableSeries renderableSeries, IDataSeries<?, ?> dataSeries)
        {
            // OHLC data uses the last close value. A matching OHLC series colours the marker with
            // its up stroke when close is at least open (open 10 and close 10 counts as up) and
            // with its down stroke otherwise. Other series use their series colour.
            if (dataSeries instanceof IOhlcDataSeriesValues)
            {
                @SuppressWarnings("rawtypes")
                IOhlcDataSeriesValues<?, ?> ohlcDataSeriesValues = (IOhlcDataSeriesValues) dataSeries;

                Comparable close = ListUtil.last(ohlcDataSeriesValues.getCloseValues());

                OhlcRenderableSeriesBase ohlcSeries = Guard.as(renderableSeries, OhlcRenderableSeriesBase.class);
                if (ohlcSeries != null)
                {
                    double open = ComparableUtil.toDouble(ListUtil.last(ohlcDataSeriesValues.getOpenValues()));

                    PenStyle stroke = ComparableUtil.toDouble(close) >= open ? ohlcSeries.getStrokeUpStyle() : ohlcSeries.getStrokeDownStyle();

                    updateAxisMarker(close, stroke.getColor());
                }
                else
                {
                    updateAxisMarker(close, renderableSeries.getSeriesColor());
                }
            }
            else if (dataSeries instanceof IXyDataSeriesValues)
            {
                IXyDataSeriesValues xyDataSeriesValues = (IXyDataSeriesValues) dataSeries;

                @SuppressWarnings("rawtypes")
                Comparable yValue = (Comparable) ListUtil.lastOrDefault(xyDataSeriesValues.getYValues());

                updateAxisMarker(yValue, renderableSeries.getSeriesColor());
            }
            else
            {
                return false;
            }

            return true;
        }

        protected CharSequence formatAxisMarker(IAxis yAxis, Comparable<?> value)
        {
            return yAxis.formatCursorText(value);
        }

        /**
         * Binds the annotation to the series' own axes, so it follows the series if the series is
         * moved to different axes.
         */
        protected void updateAxisMarker(Comparable<?> value, int backgroundColor)
        {
            this.setXAxisId(renderableSeries.getXAxisId());
            this.setYAxisId(renderableSeries.getYAxisId());

            this.setY1(value);

            final IAxis yAxis = renderableSeries.getYAxis();
            // The text is only formatted when the series has a Y axis; otherwise, the formatted
            // value from before is kept.
            if (yAxis != null)
            {
                this.setFormattedValue(this.formatAxisMarker(yAxis, value));
            }

            // pass background color to the annotation view
            this.setBackgroundColor(backgroundColor);
        }
    }

    public static class DefaultSeriesValueMarker implements ISeriesValueMarker
    {
        /**
         * A marker-owned container layered over the modifier's services, through which the surface
         * and modifier are found.
         */
        protected final AttachableServiceContainer services;
        protected final IRenderableSeries renderableSeries;
        protected final Predicate<IRenderableSeries> isValidRenderableSeriesPredicate;

        private IIxveVioSurface surface;
        private boolean isEnabled;

        private SeriesValueMarkerAnnotation axisMarker;

        public DefaultSeriesValueMarker(final IRenderableSeries renderableSeries, final Predicate<IRenderableSeries> isValidRenderableSeriesPredicate)
        {
            this.services = new AttachableServiceContainer();
            this.renderableSeries = renderableSeries;
            this.isValidRenderableSeriesPredicate = isValidRenderableSeriesPredicate;
        }

        @Override
        public void attachTo(IServiceContainer services)
        {
            // The annotation is created fresh on every attach, and the enabled state is read from
            // the modifier before it is placed.
            this.services.attachTo(services);

            surface = this.services.getService(IIxveVioSurface.class);

            axisMarker = createAxisMarkerAnnotation(surface.getContext());

            IChartModifierCore modifier = this.services.getService(IChartModifierCore.class);

            isEnabled = modifier.getIsEnabled();

            tryUpdateMarkerValues();
        }

        protected SeriesValueMarkerAnnotation createAxisMarkerAnnotation(final Context context)
        {
            return new SeriesValueMarkerAnnotation(context, renderableSeries, isValidRenderableSeriesPredicate);
        }

        @Override
        public void detach()
        {
            // Takes the annotation off the surface before references are dropped, so a detached
            // marker leaves nothing drawn.
            surface.getAnnotations().remove(axisMarker);
            axisMarker = null;
            surface = null;
            this.services.detach();
        }

        @Override
        public final boolean isAttached()
        {
            return this.services.isAttached();
        }

        @Override
        public void onIsEnabledChanged(boolean value)
        {
            isEnabled = value;
            tryUpdateMarkerValues();
        }

        /**
         * Does nothing while detached. onIsEnabledChanged may arrive at any time, and the surface
         * and annotation exist only between attachTo and detach.
         */
        protected void tryUpdateMarkerValues()
        {
            if (isAttached())
            {
                if (isEnabled)
                {
                    ListUtil.safeAddExact(surface.getAnnotations(), axisMarker);
                }
                else
                {
                    surface.getAnnotations().remove(axisMarker);
                }
            }
        }

    }

    public static class DefaultSeriesValueMarkerFactory implements ISeriesValueMarkerFactory
    {
        private final Predicate<IRenderableSeries> seriesPredicate;

        public DefaultSeriesValueMarkerFactory(final Predicate<IRenderableSeries> seriesPredicate)
        {
            this.seriesPredicate = seriesPredicate;
        }

        @Override
        public ISeriesValueMarker createMarkerFor(final IRenderableSeries renderableSeries)
        {
            return new DefaultSeriesValueMarker(renderableSeries, seriesPredicate);
        }
    }

    /**
     * One marker per series on the surface, projected through the factory and kept in the same
     * order as the source collection.
     */
    private final ProjectionCollection<ISeriesValueMarker, IRenderableSeries> markers;

    public SeriesValueModifier(ISeriesValueMarkerFactory factory)
    {
        this.markers = new ProjectionCollection<ISeriesValueMarker, IRenderableSeries>(factory::createMarkerFor);
        markers.addObserver(this::onMarkersChanged);
    }

    public SeriesValueModifier(Predicate<IRenderableSeries> predicate)
    {
        this(new DefaultSeriesValueMarkerFactory(predicate));
    }

    public SeriesValueModifier()
    {
        this(new DefaultSeriesValueMarkerFactory(defaultPredicate));
    }

    /**
     * Old markers are detached before new ones are attached, and all of them share the modifier's
     * service container.
     */
    private void onMarkersChanged(ObservableCollection<ISeriesValueMarker> observableCollection,
            CollectionChangedEventArgs<ISeriesValueMarker> args)
            throws Exception
    {
        if (isAttached())
        {
            AttachableServiceContainer localServices = this.services;

            final List<ISeriesValueMarker> items = args.getOldItems();
            for (int i = 0; i < items.size(); i++)
            {
                items.get(i).detach();
            }

            final List<ISeriesValueMarker> newItems = args.getNewItems();
            for (int i = 0, newItemLen = newItems.size(); i < newItemLen; i++)
            {
                newItems.get(i).attachTo(localServices);
            }
        }
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        // Runs after super.attachTo, because onMarkersChanged only attaches the markers projected
        // by setSourceCollection while isAttached() is true.
        super.attachTo(services);

        IIxveVioSurface surface = getParentSurface();
        if (surface != null)
        {
            RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
            if ( renderableSeries != null )
            {
                markers.setSourceCollection(renderableSeries);
            }
        }
    }

    @Override
    public void detach()
    {
        // Clears the projection before super.detach, so the observer still sees the modifier as
        // attached and detaches each removed marker.
        detachMarkers();
        super.detach();
    }

    protected void detachMarkers()
    {
        markers.setSourceCollection(null);
    }

    @Override
    protected void onIsEnabledChanged(final boolean enabled)
    {
        super.onIsEnabledChanged(enabled);

        // Forwards the new state to each marker, which then adds or removes its annotation.
        for (int i = 0, n = markers.size(); i < n; i++)
        {
            markers.get(i).onIsEnabledChanged(enabled);
        }
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged()
    {
        super.onRenderableSeriesDrasticallyChanged();
        if (isAttached())
        {
            // Rebuilds every marker by clearing the source and setting it again, instead of
            // relying on item-level change events.
            detachMarkers();

            IIxveVioSurface surface = getParentSurface();
            if (surface != null)
            {
                RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
                if ( renderableSeries != null )
                {
                    markers.setSourceCollection(renderableSeries);
                }
            }
        }
    }
}
