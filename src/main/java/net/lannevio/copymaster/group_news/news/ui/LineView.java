/*
 * Draws a horizontal border line along the view's bottom edge, with a small upward triangular
 * tooth marking one of four equal screen-width segments. All sizes are derived once from the
 * display width at construction. setOffset rebuilds the path so the tooth sits in the chosen
 * segment and requests a redraw. dispatchDraw shifts the canvas down by the view height so the
 * path's y = 0 lands on the bottom edge.
 */
package net.lannevio.copymaster.group_news.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * 标题指示器
 */
public class LineView extends View {
    private static final int DIVISIONS = 4;
    private Path borderPath;
    private Paint borderPaint;
    private int segmentWidth;
    private int segmentUnit;
    private int toothHalfWidth;
    private int toothHeight;
    private int screenWidth;
    private int offset;

    public LineView(Context context) {
        super(context);
        initPaintAndPath(context);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaintAndPath(context);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndPath(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaintAndPath(context);
    }

    private void initPaintAndPath(Context context) {
        screenWidth = getScreenWidth();
        // Integer steps for a 1080-pixel screen: segmentWidth 270, segmentUnit 54, toothHalfWidth
        // 27, toothHeight (int) 32.4 = 32.
        segmentWidth = screenWidth / DIVISIONS;
        segmentUnit = segmentWidth / 5;
        toothHalfWidth = segmentUnit / 2;
        toothHeight = (int) (toothHalfWidth * 1.2);

        borderPaint = new Paint();//边框刷子
        borderPaint.setColor(ContextCompat.getColor(context, R.color.lines_border));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPath = new Path();
        // The initial tooth sits in segment 0, matching the initial offset of 0. On a 1080-pixel
        // screen its base runs from 108 to 162 with the peak at (135, -32).
        borderPath.moveTo(0, 0);
        borderPath.lineTo(segmentWidth / 2 - toothHalfWidth, 0);
        borderPath.lineTo(segmentWidth / 2 , -toothHeight);
        borderPath.lineTo(segmentWidth / 2 + toothHalfWidth, 0);
        borderPath.lineTo(screenWidth, 0);
    }

    /**
     * Returns the spec's size whatever its mode, so the view takes the full width the parent
     * offers.
     */
    private int measureSize(int measureSpec) {
        MeasureSpec.getMode(measureSpec);
        return MeasureSpec.getSize(measureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getHeight();
        // After this shift, the tooth's negative y values rise into the view from its bottom edge.
        canvas.translate(0, h);
        canvas.drawPath(borderPath, borderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = measureSize(widthMeasureSpec);//测量的宽度
        // Repeats the tooth-height arithmetic with the same integer divisions, so the view is
        // exactly as tall as the tooth: 1080 / 4 / 5 / 2 = 27, and 27 times 1.2 gives 32.
        int heightMeasure = (int) (getScreenWidth() / DIVISIONS / 5 / 2 * 1.2);
        setMeasuredDimension(widthMeasure, heightMeasure);
    }

    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return (displayMetrics.widthPixels);
    }

    /**
     * Takes a zero-based segment index, and for 0 to 3 the tooth stays within the screen width.
     * For example, offset 1 on a 1080-pixel screen puts the base at 378 to 432 with the peak at
     * 405. An unchanged value returns early without rebuilding or redrawing.
     */
    public void setOffset(int offset) {
        if (this.offset == offset) return;
        this.offset = offset;
        borderPath.reset();
        borderPath.moveTo(0, 0);
        borderPath.lineTo(offset * segmentWidth + (segmentWidth / 2 - toothHalfWidth), 0);
        borderPath.lineTo(offset * segmentWidth + segmentWidth / 2, - toothHeight);
        borderPath.lineTo(offset * segmentWidth + (segmentWidth / 2 + toothHalfWidth), 0);
        borderPath.lineTo(screenWidth, 0);
        invalidate();
    }
}
