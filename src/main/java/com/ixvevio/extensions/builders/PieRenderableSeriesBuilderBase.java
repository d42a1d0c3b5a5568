/*
 * Sets up a pie or donut series through chained setters and returns the same series it changed.
 * Each with* method writes straight to the series in renderableSeries and returns getThis(). Each
 * nested builder implements getThis() as this, so a chain keeps the concrete builder type. build()
 * hands back that same object, so with* calls made after build() still change the series already
 * returned.
 */
package com.ixvevio.extensions.builders;

import android.util.DisplayMetrics;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.visuals.renderableSeries.DonutRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDonutRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.PieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieSegment;

import java.util.Collections;

/**
 * Builder for {@link PieRenderableSeries} or {@link DonutRenderableSeries} instances
 */
public abstract class PieRenderableSeriesBuilderBase<TRenderableSeries extends PieDonutRenderableSeriesBase, TBuilder extends PieRenderableSeriesBuilderBase<TRenderableSeries, TBuilder>> {

    protected final DisplayMetrics displayMetrics;
    protected final TRenderableSeries renderableSeries;

    PieRenderableSeriesBuilderBase(TRenderableSeries renderableSeries, DisplayMetrics displayMetrics) {
        this.renderableSeries = renderableSeries;
        this.displayMetrics = displayMetrics;
    }

    /**
     * Returns the held instance itself, so two build() calls on one builder give the same series.
     */
    public TRenderableSeries build() {
        return renderableSeries;
    }

    /**
     * A name of this {@link PieDonutRenderableSeriesBase}
     *
     * @param seriesName name of series
     */
    public TBuilder withSeriesName(final String seriesName) {
        renderableSeries.setSeriesName(seriesName);

        return getThis();
    }

    /**
     * Sets the height of the series
     *
     * @param height height of the series
     */
    public TBuilder withHeight(final float height) {
        renderableSeries.setHeight(height);

        return getThis();
    }

    /**
     * Sets the {@link SizingMode} used to interpret the height of this {@link PieDonutRenderableSeriesBase}.
     */
    public TBuilder withHeightSizingMode(final SizingMode heightSizingMode) {
        renderableSeries.setHeightSizingMode(heightSizingMode);

        return getThis();
    }

    /**
     * Adds the given segments to the series
     */
    public TBuilder withSegments(final PieSegment... segments) {
        // Appends to the series' existing segment collection instead of replacing it, so two calls
        // with two segments each leave four, and a call with no arguments adds nothing.
        Collections.addAll(renderableSeries.getSegmentsCollection(), segments);

        return getThis();
    }

    /**
     * Lets the base-class setters return the subclass type, so subclass-only setters can follow
     * them in a chain.
     */
    protected abstract TBuilder getThis();

    public static class PieRenderableSeriesBuilder extends PieRenderableSeriesBuilderBase<PieRenderableSeries, PieRenderableSeriesBuilder> {

        PieRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            // Each builder creates and owns a new series, so separate builders never share one.
            super(new PieRenderableSeries(), displayMetrics);
        }

        @Override
        protected PieRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    public static class DonutRenderableSeriesBuilder extends PieRenderableSeriesBuilderBase<DonutRenderableSeries, DonutRenderableSeriesBuilder> {

        DonutRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new DonutRenderableSeries(), displayMetrics);
        }

        @Override
        protected DonutRenderableSeriesBuilder getThis() {
            return this;
        }
    }
}
