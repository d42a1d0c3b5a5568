/*
 * Draws 27 letters in equal bands over its height and maps each touch to the band under it; the
 * listener hears a letter only when the band changes, and a release when the gesture ends.
 */
package net.lannevio.copymaster.group_news.group.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a member list: A to Z and "#" top to bottom; touching it reports the
 * letter under the finger, and lifting the finger reports the release.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnChooseLetterChangedListener {
        void onLetterChanged(String letter);

        void onLetterReleased();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChooseLetterChangedListener listener;
    /**
     * Index of the last reported band, or -1 when no gesture is active.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // A text size of 12 density-independent pixels, converted to pixels.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setOnTouchingLetterChangedListener(OnChooseLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each band is height/27 tall, and its text sits a quarter band above the band's
            // bottom: at a height of 540 a band is 20, so A's baseline is at 15 and #'s at 535.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (listener != null) listener.onLetterReleased();
            return true;
        }
        // Moving within one band reports nothing, and an index outside 0..26 is ignored.
        if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) listener.onLetterChanged(LETTERS[index]);
        }
        // Always true, so the view keeps receiving the move and up events of the gesture.
        return true;
    }
}
