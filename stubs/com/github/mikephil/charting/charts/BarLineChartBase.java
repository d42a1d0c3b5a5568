// Stand-in for MPAndroidChart (served by no registry): what a line chart and a bar chart share. A
// plain View that keeps its data and settings and draws the data simply (no touch, zoom, labels or
// animation); the axes' fixed minimum / maximum set the range drawn. f(float, float) is the
// obfuscated name the app's code calls for moving the view's window (kept; the whole range is drawn).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private T data;

    private String noDataText = "No chart data available.";
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float extraLeftOffset;
    private float extraRightOffset;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX;
    private float viewY;
    private int animationMillis;

    protected BarLineChartBase(Context context) {
        this(context, null);
    }

    protected BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    protected T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataPaint.setColor(color);
    }

    /**
     * Never read here; MPAndroidChart fills the plot area grey when this is on.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Taken as pixels here; MPAndroidChart converts the width from dp.
     */
    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return dragDecelerationEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    /**
     * Never read here; MPAndroidChart shows an x window at most this wide.
     */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public void f(float x, float y) {
        viewX = x;
        viewY = y;
    }

    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        RectF area = new RectF(getPaddingLeft() + extraLeftOffset * density, getPaddingTop(),
                getWidth() - getPaddingRight() - extraRightOffset * density, getHeight() - getPaddingBottom());
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        float[] dataX = data.xRange();
        float[] x = xAxis.range(dataX[0], dataX[1]);
        // Only the left axis sets the y range, with no margin; MPAndroidChart by default adds 10%
        // of the range above and below and can plot a set against the right axis.
        float[] y = axisLeft.range(data.getYMin(), data.getYMax());
        if (drawBorders) {
            canvas.drawRect(area, borderPaint);
        }
        drawData(canvas, area, x[0], x[1], y[0], y[1]);
    }

    /** Draws the data in the area, x from xMin to xMax and y from yMin (bottom) to yMax (top). */
    protected abstract void drawData(Canvas canvas, RectF area, float xMin, float xMax, float yMin, float yMax);

    protected static float scale(float v, float min, float max, float from, float to) {
        return max == min ? (from + to) / 2f : from + (v - min) / (max - min) * (to - from);
    }
}
