// Stand-in for MPAndroidChart's LineDataSet (served by no registry): a line's points and looks.
// The obfuscated members the app's code calls: j(int) = line colour, j(boolean) = draw circles,
// i(boolean) = draw the highlight lines, h(float) = line width (dp), d(boolean) = fill below the
// line, m(int) = fill colour (with c(boolean) and the others of e_2).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import i.i.b.a.i.b.f_2;

import java.util.List;

public class LineDataSet extends e_2<Entry> implements f_2 {

    /**
     * There are only two modes here; the library's Mode also has STEPPED and CUBIC_BEZIER.
     */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawCircles = true;
    private boolean drawHighlightIndicators = true;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private int fillColor = Color.rgb(140, 234, 255);
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void j(int color) {
        this.color = color;
    }

    public void j(boolean enabled) {
        drawCircles = enabled;
    }

    public void i(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    /**
     * The width is stored as given; the library clamps it to 0–10 dp and converts it to pixels.
     */
    public void h(float width) {
        lineWidth = width;
    }

    public void d(boolean filled) {
        drawFilled = filled;
    }

    public void m(int color) {
        fillColor = color;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    @Override
    public int getLineColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
