/*
 * Builds pen styles for drawing lines. The generic base holds the settings all pens share
 * (anti-aliasing, thickness in pixels, dash array), and each nested subclass adds the paint source
 * for its kind of pen and creates the matching PenStyle in build(). Setters return getThis(),
 * typed as the concrete subclass, so shared and specific setters chain in any order. Thickness
 * given through withThickness is converted to pixels with the display metrics captured at
 * construction; values copied from an existing pen are taken unchanged.
 */
package com.ixvevio.extensions.builders.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.RadialGradientPenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TexturePenStyle;

@SuppressWarnings("UnusedReturnValue")
public abstract class PenStyleBuilder<TPenStyle extends PenStyle, TBuilder extends PenStyleBuilder<TPenStyle, TBuilder>> {
    /**
     * Null, so a new builder has no dash array unless withStrokeDashArray or withPenStyle sets
     * one.
     */
    private static final float[] defaultStrokeDashArray = null;

    private final DisplayMetrics displayMetrics;

    protected boolean antiAliasing;
    protected float thickness;
    /**
     * Held by reference, not copied, so changing the array after passing it in also changes what
     * build() later uses.
     */
    protected float[] strokeDashArray;
    protected BrushStyle fillStyle;

    protected abstract TBuilder getThis();

    protected PenStyleBuilder(Context context) {
        this(context.getResources().getDisplayMetrics());
    }

    protected PenStyleBuilder(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;

        antiAliasing = true;
        // The default of 1 is stored in pixels directly, while withThickness(1f) yields 1 dp,
        // which is 2 pixels at density 2.
        thickness = 1f;
        strokeDashArray = defaultStrokeDashArray;
        fillStyle = null;
    }

    /**
     * Declared to return PenStyle, so callers get the general type even from a typed subclass.
     */
    public abstract PenStyle build();

    @SuppressWarnings("unused")
    public TBuilder withAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
        return getThis();
    }

    /**
     * Copies only the shared fields; the subclass overrides add the color or brush. Thickness is
     * copied without conversion, so it is not scaled again.
     */
    public TBuilder withPenStyle(@NonNull TPenStyle value) {
        antiAliasing = value.antiAliasing;
        thickness = value.thickness;
        strokeDashArray = value.strokeDashArray;
        return getThis();
    }

    public TBuilder withStrokeDashArray(float[] strokeDashArray) {
        this.strokeDashArray = strokeDashArray;
        return getThis();
    }

    public TBuilder withThickness(float thickness) {
        // Plain numbers are treated as dp.
        return this.withThickness(thickness, TypedValue.COMPLEX_UNIT_DIP);
    }

    public TBuilder withThickness(float thickness, int unit) {
        // applyDimension multiplies dp by the display density, so 1.5 at density 2 gives 3 pixels.
        this.thickness = TypedValue.applyDimension(unit, thickness, displayMetrics);
        return getThis();
    }

    public static class SolidPenStyleBuilder extends PenStyleBuilder<SolidPenStyle, SolidPenStyleBuilder> {
        protected int color;

        public SolidPenStyleBuilder(Context context) {
            super(context);
            // Opaque black in ARGB form, the color used until withColor is called.
            this.color = 0xff000000;
        }

        public SolidPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
            this.color = 0xff000000;
        }

        @Override
        protected SolidPenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new SolidPenStyle(color, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        public SolidPenStyleBuilder withPenStyle(@NonNull SolidPenStyle value) {
            // The shared fields are copied first through the base, then the source pen's color.
            return super.withPenStyle(value)
                    .withColor(value.color);
        }

        public SolidPenStyleBuilder withColor(int color) {
            this.color = color;
            return getThis();
        }
    }

    public static class TexturePenStyleBuilder extends PenStyleBuilder<TexturePenStyle, TexturePenStyleBuilder> {
        /**
         * Stays null until withTextureBrush or withPenStyle sets it; build() passes it along as it
         * is.
         */
        private TextureBrushStyle textureBrush;

        public TexturePenStyleBuilder(Context context) {
            super(context);
        }

        public TexturePenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        protected TexturePenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new TexturePenStyle(textureBrush, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        public TexturePenStyleBuilder withPenStyle(@NonNull TexturePenStyle value) {
            // The source pen's texture brush is reused by reference, not duplicated.
            final TextureBrushStyle copy = value.textureBrushStyle;

            return super.withPenStyle(value)
                    .withTextureBrush(copy);
        }

        public TexturePenStyleBuilder withTextureBrush(@NonNull TextureBrushStyle textureBrush) {
            this.textureBrush = textureBrush;
            return getThis();
        }
    }

    public static class LinearGradientPenStyleBuilder extends PenStyleBuilder<LinearGradientPenStyle, LinearGradientPenStyleBuilder> {
        private LinearGradientBrushStyle linearGradientBrush;

        public LinearGradientPenStyleBuilder(Context context) {
            super(context);
        }

        public LinearGradientPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        protected LinearGradientPenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new LinearGradientPenStyle(linearGradientBrush, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        public LinearGradientPenStyleBuilder withPenStyle(@NonNull LinearGradientPenStyle value) {
            // As in the other subclasses: shared fields from the base, then the source pen's
            // gradient brush, reused by reference.
            return super.withPenStyle(value)
                    .withLinearGradientBrush(value.gradientStyle);
        }

        public LinearGradientPenStyleBuilder withLinearGradientBrush(@NonNull LinearGradientBrushStyle linearGradientBrush) {
            this.linearGradientBrush = linearGradientBrush;
            return getThis();
        }
    }

    public static class RadialGradientPenStyleBuilder extends PenStyleBuilder<RadialGradientPenStyle, RadialGradientPenStyleBuilder> {
        private RadialGradientBrushStyle radialGradientBrush;

        public RadialGradientPenStyleBuilder(Context context) {
            super(context);
        }

        public RadialGradientPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        protected RadialGradientPenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new RadialGradientPenStyle(radialGradientBrush, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        public RadialGradientPenStyleBuilder withPenStyle(@NonNull RadialGradientPenStyle value) {
            // Mirrors the linear gradient case with a radial brush.
            return super.withPenStyle(value)
                    .withRadialGradientBrush(value.gradientStyle);
        }

        public RadialGradientPenStyleBuilder withRadialGradientBrush(@NonNull RadialGradientBrushStyle radialGradientBrush) {
            this.radialGradientBrush = radialGradientBrush;
            return getThis();
        }
    }

}
