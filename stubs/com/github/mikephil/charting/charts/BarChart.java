// Stand-in for MPAndroidChart's BarChart (served by no registry): each entry drawn as a bar from
// zero to its value, one unit wide less a gap, in its set's colour for that index (see
// BarLineChartBase).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.e_2;

public class BarChart extends BarLineChartBase<BarData> {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * Stored but never read here; in MPAndroidChart it widens the x range by half a bar at each
     * end so the outer bars are not cut.
     */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float xMin, float xMax, float yMin, float yMax) {
        // bars are one unit wide: the range reaches half a unit past the first and last
        if (xMax - xMin < 1f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float zero = clamp(scale(0f, yMin, yMax, area.bottom, area.top), area);
        for (e_2<BarEntry> set : getData().getDataSets()) {
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                // Bars are 0.8 wide here, where MPAndroidChart's BarData defaults to 0.85.
                float left = scale(e.getX() - 0.4f, xMin, xMax, area.left, area.right);
                float right = scale(e.getX() + 0.4f, xMin, xMax, area.left, area.right);
                float top = clamp(scale(e.getY(), yMin, yMax, area.bottom, area.top), area);
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), barPaint);
            }
        }
    }

    private static float clamp(float y, RectF area) {
        return Math.max(area.top, Math.min(area.bottom, y));
    }
}
