/*
 * Wraps an existing renderable series and sets its properties through chained calls; each call
 * changes the series at once, and build() just returns it.
 */
package com.ixvevio.extensions.builders.base;

import android.util.DisplayMetrics;

import androidx.annotation.FloatRange;

import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesCore;

@SuppressWarnings({"UnusedReturnValue", "unused", "WeakerAccess"})
public abstract class RenderableSeriesCoreBuilder<TRenderableSeriesCore extends RenderableSeriesCore, TBuilder extends RenderableSeriesCoreBuilder<TRenderableSeriesCore, TBuilder>> {
    protected final DisplayMetrics displayMetrics;
    protected final TRenderableSeriesCore renderableSeries;

    protected RenderableSeriesCoreBuilder(TRenderableSeriesCore renderableSeries, DisplayMetrics displayMetrics) {
        this.renderableSeries = renderableSeries;
        this.displayMetrics = displayMetrics;
    }

    public TRenderableSeriesCore build() {
        return renderableSeries;
    }

    protected abstract TBuilder getThis();

    public TBuilder withIsVisible(boolean visible) {
        renderableSeries.setIsVisible(visible);
        return getThis();
    }
    
    // The FloatRange annotation only lets lint flag literals outside 0 to 1; nothing here clamps
    // or rejects other values at run time.
    public TBuilder withOpacity(@FloatRange(from = 0.0, to = 1.0) float opacity) {
        renderableSeries.setOpacity(opacity);
        return getThis();
    }

}
