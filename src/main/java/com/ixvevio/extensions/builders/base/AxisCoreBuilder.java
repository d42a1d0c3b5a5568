/*
 * Gives a chainable way to configure an existing chart axis. Each with... method writes straight
 * through to the wrapped axis and returns the concrete builder via getThis(), so subclasses keep
 * their own type across the chain. Settings take effect at once, so build() only hands back the
 * same axis, and when two calls set the same property the last one wins. The line-style overloads
 * funnel from a bare color down to a PenStyle built with the stored display metrics, so thickness
 * values are in density-independent pixels.
 */
package com.ixvevio.extensions.builders.base;

import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;

import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisCore;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

@SuppressWarnings("UnusedReturnValue")
public abstract class AxisCoreBuilder<TAxisCore extends AxisCore<?>, TBuilder extends AxisCoreBuilder<TAxisCore, TBuilder>> {
    /**
     * Used to convert line thicknesses from dp to pixels when pen styles are built from a color.
     */
    protected final DisplayMetrics displayMetrics;
    /**
     * The one axis being configured; it is passed in rather than created, and each with... call
     * mutates it directly.
     */
    protected final TAxisCore axis;

    protected AxisCoreBuilder(TAxisCore axis, DisplayMetrics displayMetrics) {
        this.axis = axis;
        this.displayMetrics = displayMetrics;
    }

    /**
     * No copying or validation happens here; the axis already carries every setting made so far,
     * and repeated calls return the same object.
     */
    public TAxisCore build() {
        return axis;
    }

    /**
     * Subclasses return this; the base class relies on it to keep the chain typed as the subclass.
     */
    protected abstract TBuilder getThis();

    public TBuilder withAutoRangeMode(AutoRange autoRangeMode) {
        axis.setAutoRange(autoRangeMode);
        return getThis();
    }

    public TBuilder withAutoTicks(boolean autoTick) {
        axis.setAutoTicks(autoTick);
        return getThis();
    }

    public TBuilder withAxisBandsFill(@ColorInt int fill) {
        // The color int is wrapped in a SolidBrushStyle, so bands set through this method are a
        // single flat color.
        axis.setAxisBandsStyle(new SolidBrushStyle(fill));
        return getThis();
    }

    public TBuilder withAxisId(String axisId) {
        axis.setAxisId(axisId);
        return getThis();
    }

    public TBuilder withAxisTitle(String axisTitle) {
        axis.setAxisTitle(axisTitle);
        return getThis();
    }


    public TBuilder withCursorTextFormating(String formattingString) {
        axis.setCursorTextFormatting(formattingString);
        return getThis();
    }

    public TBuilder withDrawLabels(boolean drawLabels) {
        axis.setDrawLabels(drawLabels);
        return getThis();
    }

    public TBuilder withDrawMajorBands(boolean drawMajorBands) {
        axis.setDrawMajorBands(drawMajorBands);
        return getThis();
    }

    public TBuilder withDrawMajorGridLines(boolean drawMajorGridLines) {
        axis.setDrawMajorGridLines(drawMajorGridLines);
        return getThis();
    }

    public TBuilder withDrawMajorTicks(boolean drawMajorTicks) {
        axis.setDrawMajorTicks(drawMajorTicks);
        return getThis();
    }

    public TBuilder withDrawMinorGridLines(boolean drawMinorGridLines) {
        axis.setDrawMinorGridLines(drawMinorGridLines);
        return getThis();
    }

    public TBuilder withDrawMinorTicks(boolean drawMinorTicks) {
        axis.setDrawMinorTicks(drawMinorTicks);
        return getThis();
    }

    public TBuilder withFlipCoordinates(boolean flipCoordinates) {
        axis.setFlipCoordinates(flipCoordinates);
        return getThis();
    }

    public TBuilder withGrowBy(DoubleRange growBy) {
        axis.setGrowBy(growBy);
        return getThis();
    }

    public TBuilder withLabelProvider(ILabelProvider labelProvider) {
        axis.setLabelProvider(labelProvider);
        return getThis();
    }

    /**
     * Takes a raw Comparable, so nothing here checks that its type suits the axis.
     */
    public TBuilder withMajorDelta(Comparable majorDelta) {
        axis.setMajorDelta(majorDelta);
        return getThis();
    }

    public TBuilder withMajorGridLineStyle(int color) {
        // Defaults the thickness to 1 dp; the chain then reaches the three-argument overload,
        // which also turns anti-aliasing on.
        return getThis().withMajorGridLineStyle(color, 1f);
    }

    public TBuilder withMajorTickLineStyle(int color) {
        return getThis().withMajorTickLineStyle(color, 1f);
    }

    public TBuilder withMaxAutoTicks(int maxAutoTicks) {
        axis.setMaxAutoTicks(maxAutoTicks);
        return getThis();
    }

    public TBuilder withMinorDelta(Comparable minorDelta) {
        axis.setMinorDelta(minorDelta);
        return getThis();
    }

    public TBuilder withMinorGridLineStyle(int color) {
        return getThis().withMinorGridLineStyle(color, 1f);
    }

    public TBuilder withMinorTickLineStyle(int color) {
        return getThis().withMinorTickLineStyle(color, 1f);
    }

    public TBuilder withMinorsPerMajor(int minorsPerMajor) {
        axis.setMinorsPerMajor(minorsPerMajor);
        return getThis();
    }

    public TBuilder withTextFormatting(String textFormattingString) {
        axis.setTextFormatting(textFormattingString);
        return getThis();
    }

    public TBuilder withVisibility(int visibility) {
        axis.setVisibility(visibility);
        return getThis();
    }

    public TBuilder withVisibleRange(IRange visibleRange) {
        axis.setVisibleRange(visibleRange);
        return getThis();
    }

    public TBuilder withVisibleRangeLimit(IRange visibleRangeLimit) {
        axis.setVisibleRangeLimit(visibleRangeLimit);
        return getThis();
    }

    /**
     * Anti-aliasing defaults to true when only color and thickness are given.
     */
    public TBuilder withMajorGridLineStyle(int color, float thickness) {
        return getThis().withMajorGridLineStyle(color, thickness, true);
    }

    public TBuilder withMajorTickLineStyle(int color, float thickness) {
        return getThis().withMajorTickLineStyle(color, thickness, true);
    }

    public TBuilder withMinorGridLineStyle(int color, float thickness) {
        return getThis().withMinorGridLineStyle(color, thickness, true);
    }

    public TBuilder withMinorTickLineStyle(int color, float thickness) {
        return getThis().withMinorTickLineStyle(color, thickness, true);
    }

    public TBuilder withGrowBy(double min, double max) {
        // Convenience form of withGrowBy(DoubleRange) that builds the range from two numbers.
        axis.setGrowBy(new DoubleRange(min, max));
        return getThis();
    }

    public TBuilder withMajorGridLineStyle(int color, float thickness, boolean isAntiAliasing) {
        // Thickness is in dp: at a display density of 2.0 a thickness of 1 becomes 2 pixels. Only
        // color, thickness and anti-aliasing are set, so the dash array stays at its null default.
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics)
                .withThickness(thickness)
                .withColor(color)
                .withAntiAliasing(isAntiAliasing)
                .build();
        return getThis().withMajorGridLineStyle(penStyle);
    }

    public TBuilder withMajorTickLineStyle(int color, float thickness, boolean isAntiAliasing) {
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics)
                .withThickness(thickness)
                .withColor(color)
                .withAntiAliasing(isAntiAliasing)
                .build();
        return getThis().withMajorTickLineStyle(penStyle);
    }

    public TBuilder withMinorGridLineStyle(int color, float thickness, boolean isAntiAliasing) {
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics)
                .withThickness(thickness)
                .withColor(color)
                .withAntiAliasing(isAntiAliasing)
                .build();
        return getThis().withMinorGridLineStyle(penStyle);
    }

    public TBuilder withMinorTickLineStyle(int color, float thickness, boolean isAntiAliasing) {
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics)
                .withThickness(thickness)
                .withColor(color)
                .withAntiAliasing(isAntiAliasing)
                .build();
        return getThis().withMinorTickLineStyle(penStyle);
    }

    public TBuilder withMajorGridLineStyle(PenStyle value) {
        // Final step of each major grid line overload; the style object is passed to the axis as
        // is.
        axis.setMajorGridLineStyle(value);
        return getThis();
    }

    public TBuilder withMajorTickLineStyle(PenStyle value) {
        axis.setMajorTickLineStyle(value);
        return getThis();
    }

    public TBuilder withMinorGridLineStyle(PenStyle value) {
        axis.setMinorGridLineStyle(value);
        return getThis();
    }

    public TBuilder withMinorTickLineStyle(PenStyle value) {
        axis.setMinorTickLineStyle(value);
        return getThis();
    }
}
