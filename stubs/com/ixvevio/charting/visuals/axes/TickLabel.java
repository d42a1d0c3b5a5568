// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.List;

/** The laid out text of one tick label and the margins around it. */
final class TickLabel {
    private final StaticLayout layout;
    private final AxisTickLabelStyle style;

    private TickLabel(StaticLayout layout, AxisTickLabelStyle style) {
        this.layout = layout;
        this.style = style;
    }

    static TickLabel create(CharSequence text, TextPaint paint, AxisTickLabelStyle style) {
        final int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        final StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1))
                .setAlignment(style.textAlignment).setIncludePad(false).build();
        return new TickLabel(layout, style);
    }

    static void release(List<TickLabel> labels) {
        labels.clear();
    }

    Layout getDrawable() {
        return layout;
    }

    int getGravity() {
        return style.gravity;
    }

    float getTextWidth() {
        return layout.getWidth();
    }

    float getTextHeight() {
        return layout.getHeight();
    }

    float getTotalWidth() {
        return getTextWidth() + style.leftMargin + style.rightMargin;
    }

    float getTotalHeight() {
        return getTextHeight() + style.topMargin + style.bottomMargin;
    }

    int getLeftMargin() {
        return style.leftMargin;
    }

    int getTopMargin() {
        return style.topMargin;
    }

    int getRightMargin() {
        return style.rightMargin;
    }

    int getBottomMargin() {
        return style.bottomMargin;
    }
}
