package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.modifiers.PieChartLegendModifier;
import com.ixvevio.charting.modifiers.PieChartModifierBase;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;

/** Base builder class for pie chart modifiers */
public abstract class PieChartModifierBuilderBase<TModifier extends PieChartModifierBase,
        TBuilder extends PieChartModifierBuilderBase<TModifier, TBuilder>> {

    /**
     * Every with-method mutates this one instance, so the builder is single-use: build() hands out
     * the same object, and later calls keep changing it.
     */
    protected final TModifier modifier;

    /**
     * The context is accepted but not stored; subclasses use it only to create their default
     * modifier before this constructor runs.
     */
    PieChartModifierBuilderBase(Context context, TModifier modifier) {
        this.modifier = modifier;
    }

    public static class PieChartLegendModifierBuilder extends PieChartModifierBuilderBase<PieChartLegendModifier, PieChartLegendModifierBuilder> {

        PieChartLegendModifierBuilder(Context context) {
            // Without a legend argument the modifier is created from the context and makes its own
            // legend.
            this(context, new PieChartLegendModifier(context));
        }

        public PieChartLegendModifierBuilder(Context context, IxveVioLegend legend) {
            // The supplied legend is handed to the modifier, so items appear in that existing view
            // instead of a new one.
            this(context, new PieChartLegendModifier(legend));
        }

        PieChartLegendModifierBuilder(Context context, PieChartLegendModifier modifier) {
            super(context, modifier);
        }

        /**
         * Sets the {@link IPieRenderableSeries} whose items are shown by this {@link PieChartLegendModifier}.
         */
        public PieChartLegendModifierBuilder withSourceSeries(final IPieRenderableSeries sourceSeries) {
            modifier.setSourceSeries(sourceSeries);

            return this;
        }

        /**
         * Orientation of {@link PieChartLegendModifier} items, i.e., whether items are arranged
         * in horizontal row or vertical column.
         */
        public PieChartLegendModifierBuilder withOrientation(final int orientation) {
            modifier.setOrientation(orientation);

            return this;
        }

        /**
         * Position of the {@link PieChartLegendModifier} on the chart in terms of horizontal and vertical alignment.
         */

        public PieChartLegendModifierBuilder withPosition(final int horizontalAlignment, final int verticalAlignment) {
            modifier.setLegendPosition(horizontalAlignment, verticalAlignment);

            return this;
        }

        /**
         * Whether {@link PieChartLegendModifier} should show checkbox next to each legend item.
         */
        public PieChartLegendModifierBuilder withShowCheckBoxes(final boolean isShowCheckboxes) {
            modifier.setShowCheckboxes(isShowCheckboxes);

            return this;
        }

        /**
         * Whether legend items should have series marker
         */
        public PieChartLegendModifierBuilder withShowSeriesMarkers(final boolean isShowSeriesMarkers) {
            modifier.setShowSeriesMarkers(isShowSeriesMarkers);

            return this;
        }

        /**
         * Returns the concrete builder so chained base methods such as withIsEnabled keep this
         * subclass type.
         */
        @Override
        protected PieChartLegendModifierBuilder getThis() {
            return this;
        }
    }

    /**
     * Does not copy or reset; calling build() twice yields the same modifier.
     */
    public TModifier build() {
        return this.modifier;
    }

    /**
     * Sets whether the modifier is enabled
     */
    public TBuilder withIsEnabled(final boolean isEnabled) {
        modifier.setIsEnabled(isEnabled);

        return getThis();
    }

    /**
     * Subclasses must return themselves; the self-referencing TBuilder bound lets base setters
     * return the subclass type without casts.
     */
    protected abstract TBuilder getThis();
}
