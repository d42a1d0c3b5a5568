// Stand-in for MPAndroidChart's LineChart (served by no registry): each line drawn as a polyline
// through its points in its colour and width (see BarLineChartBase).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import i.i.b.a.i.b.f_2;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float xMin, float xMax, float yMin, float yMax) {
        linePaint.setStyle(Paint.Style.STROKE);
        float density = getResources().getDisplayMetrics().density;
        for (f_2 set : getData().getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                float px = scale(e.getX(), xMin, xMax, area.left, area.right);
                float py = scale(e.getY(), yMin, yMax, area.bottom, area.top);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(set.getLineColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            // Only the line is drawn; MPAndroidChart by default also draws a circle and the value
            // at each point.
            canvas.drawPath(path, linePaint);
        }
    }
}
