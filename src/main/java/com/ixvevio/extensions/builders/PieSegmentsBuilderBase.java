/*
 * Configures a single pie segment in place through a fluent builder. The constructor stores the
 * segment and the display metrics, and each with* call sets a fill, stroke, title, title style or
 * value on that segment and returns the concrete builder. build hands back the same instance. The
 * shorter stroke and title-style overloads fill in defaults and pass on to the fullest overload.
 */
package com.ixvevio.extensions.builders;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.graphics.Typeface;
import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.PieSegment;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.extensions.builders.base.FontStyleBuilder;
import com.ixvevio.extensions.builders.base.PenStyleBuilder;

/**
 * TBuilder is the concrete subclass type, so every with* call returns it through getThis and a
 * chain keeps the subclass's own methods visible.
 */
public abstract class PieSegmentsBuilderBase<TSegment extends IPieSegment, TBuilder extends PieSegmentsBuilderBase<TSegment, TBuilder>> {
    public static final float DEFAULT_STROKE_THICKNESS = 2;
    public static final boolean DEFAULT_ANTIALIASING_MODE = false;

    protected final TSegment segment;
    protected final DisplayMetrics displayMetrics;

    /**
     * PieSegmentsBuilder passes a fresh PieSegment here, and every later call mutates that one
     * object.
     */
    PieSegmentsBuilderBase(TSegment segment, DisplayMetrics displayMetrics) {
        this.segment = segment;
        this.displayMetrics = displayMetrics;
    }

    /**
     * Returns the same segment each time, so with* calls made after build still change a segment
     * that was already built.
     */
    public TSegment build() {
        return segment;
    }

    public TBuilder withFillColor(@ColorInt int color) {
        segment.setFillStyle(new SolidBrushStyle(color));
        return getThis();
    }

    public TBuilder withRadialGradientColors(int startColor, int endColor) {
        segment.setFillStyle(new RadialGradientBrushStyle(0.5f, 0.5f, 0.5f, 0.5f, startColor, endColor));
        return getThis();
    }

    /**
     * Uses a thickness of 2 and, through the three-argument overload, antialiasing off:
     * withStrokeStyle(c) ends as withStrokeStyle(c, 2f, false).
     */
    public TBuilder withStrokeStyle(int color) {
        return getThis().withStrokeStyle(color, DEFAULT_STROKE_THICKNESS);
    }

    public TBuilder withTitle(String title) {
        segment.setTitle(title);
        return getThis();
    }

    public TBuilder withTitleStyle(@NonNull FontStyle fontStyle) {
        segment.setTitleStyle(fontStyle);
        return getThis();
    }

    public TBuilder withValue(double value) {
        segment.setValue(value);
        return getThis();
    }

    public TBuilder withStrokeStyle(int color, float thickness) {
        return getThis().withStrokeStyle(color, thickness, DEFAULT_ANTIALIASING_MODE);
    }

    /**
     * The pen is built with the stored display metrics and replaces any stroke set earlier on the
     * segment.
     */
    public TBuilder withStrokeStyle(int color, float thickness, boolean antiAliasing) {
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics)
                .withThickness(thickness)
                .withColor(color)
                .withAntiAliasing(antiAliasing)
                .build();
        segment.setStrokeStyle(penStyle);
        return getThis();
    }

    /**
     * textSize is read as scaled pixels (sp), so the title follows the device font scale.
     */
    public TBuilder withTitleStyle(Typeface typeface, float textSize, int color) {
        FontStyle fontStyle = new FontStyleBuilder(displayMetrics)
                .withTypeface(typeface)
                .withTextSize(textSize, COMPLEX_UNIT_SP)
                .withTextColor(color)
                .build();
        return getThis().withTitleStyle(fontStyle);
    }

    public TBuilder withStrokeStyle(PenStyle penStyle) {
        segment.setStrokeStyle(penStyle);
        return getThis();
    }

    /**
     * Falls back to Typeface.DEFAULT, so only the size in sp and the color are needed.
     */
    public TBuilder withTitleStyle(float textSize, int color) {
        return getThis().withTitleStyle(Typeface.DEFAULT, textSize, color);
    }

    /**
     * Each subclass must return itself here, or the fluent chain would hand back the wrong
     * builder.
     */
    protected abstract TBuilder getThis();

    public static class PieSegmentsBuilder extends PieSegmentsBuilderBase<PieSegment, PieSegmentsBuilder> {

        public PieSegmentsBuilder(DisplayMetrics displayMetrics) {
            super(new PieSegment(), displayMetrics);
        }

        @Override
        protected PieSegmentsBuilder getThis() {
            return this;
        }
    }
}
