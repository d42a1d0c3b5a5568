// Stand-in for Android-PickerView's WheelView (served by no registry): a vertical wheel of items
// (from an i.c.a.c.a adapter). It draws the current item in the middle in the centre colour and
// its neighbours above and below in the outer colour; a drag turns it item by item (cyclic or
// stopping at the ends) and, once let go, tells the listener the item it rests on.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import i.c.a.c.a;

public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private a<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        for (Paint p : new Paint[]{centerPaint, outPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(18 * density);
        }
        centerPaint.setColor(Color.rgb(0x2a, 0x2a, 0x2a));
        outPaint.setColor(Color.rgb(0xa8, 0xa8, 0xa8));
    }

    public a<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(a<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        outPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to that item without telling the listener. */
    public void setCurrentItem(int currentItem) {
        this.currentItem = index(currentItem);
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int index(int i) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        return cyclic ? ((i % n) + n) % n : Math.max(0, Math.min(n - 1, i));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Items are drawn flat, without the library's curved effect or divider lines.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int i = currentItem + offset;
            if (!cyclic && (i < 0 || i >= n)) {
                continue;
            }
            Paint paint = offset == 0 ? centerPaint : outPaint;
            float y = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2f;
            // Shows String.valueOf of the item, so a null item reads "null"; Android-PickerView's
            // WheelView shows an empty string for null and an IPickerViewData item's
            // getPickerViewText.
            canvas.drawText(String.valueOf(adapter.getItem(index(i))), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The wheel follows the finger item by item with no fling or settling, unlike
                // Android-PickerView, which scrolls smoothly with inertia.
                currentItem = index(downItem + Math.round((downY - event.getY()) / itemHeight));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentItem = index(downItem + Math.round((downY - event.getY()) / itemHeight));
                invalidate();
                if (listener != null) {
                    // Called at once on release here, whereas Android-PickerView calls it once the
                    // wheel has settled.
                    listener.onItemSelected(currentItem);
                }
                return true;
            default:
                return true;
        }
    }
}
