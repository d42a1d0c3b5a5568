/*
 * Collects typeface, size, color and anti-aliasing in fields and packs them into a new FontStyle
 * on each build(), so one builder can produce several styles. Sizes passed to withTextSize are
 * converted to pixels with the stored display metrics.
 */
package com.ixvevio.extensions.builders.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.ixvevio.drawing.common.FontStyle;

@SuppressWarnings("UnusedReturnValue")
public class FontStyleBuilder {
    private final DisplayMetrics displayMetrics;

    private Typeface typeface;
    private float textSize;
    private int textColor;
    private boolean antiAliasing;

    public FontStyleBuilder(Context context) {
        this(context.getResources().getDisplayMetrics());
    }

    public FontStyleBuilder(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
        typeface = Typeface.DEFAULT;
        // The default 16 is stored as is, without the sp-to-pixel conversion that withTextSize
        // applies.
        textSize = 16f;
        textColor = Color.BLACK;
        antiAliasing = true;
    }

    public FontStyle build() {
        return new FontStyle(typeface, textSize, textColor, antiAliasing);
    }

    public FontStyleBuilder withAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
        return this;
    }

    public FontStyleBuilder withFontStyle(@NonNull FontStyle value) {
        // Copies the fields verbatim, so the size is not scaled a second time.
        typeface = value.typeface;
        textSize = value.textSize;
        textColor = value.textColor;
        antiAliasing = value.antiAliasing;
        return this;
    }

    public FontStyleBuilder withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontStyleBuilder withTextSize(float textSizeValue) {
        return this.withTextSize(textSizeValue, TypedValue.COMPLEX_UNIT_SP);
    }

    public FontStyleBuilder withTextSize(float textSizeValue, int unit) {
        // For example, 16 sp at density 2 and font scale 1 becomes 32 pixels.
        textSize = TypedValue.applyDimension(unit, textSizeValue, displayMetrics);
        return this;
    }

    public FontStyleBuilder withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }
}
