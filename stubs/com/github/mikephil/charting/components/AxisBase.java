// Stand-in for MPAndroidChart (served by no registry): the settings of a chart axis; a set minimum
// or maximum fixes that end of the range the chart shows (else the data's range is shown).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private ValueFormatter valueFormatter;
    private Float axisMinimum;
    private Float axisMaximum;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        // MPAndroidChart clamps the count to 2..25, but here any value is kept.
        labelCount = count;
    }

    /** force: exactly this many labels. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getAxisMinimum() {
        // An unset minimum gives 0 here, where MPAndroidChart returns the minimum worked out from
        // the data.
        return axisMinimum == null ? 0f : axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        // Likewise 0 when unset, unlike MPAndroidChart's maximum from the data.
        return axisMaximum == null ? 0f : axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The range shown along this axis (for the chart's drawing): the fixed ends, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        float min = axisMinimum != null ? axisMinimum : dataMin;
        float max = axisMaximum != null ? axisMaximum : dataMax;
        return new float[]{min, max};
    }
}
