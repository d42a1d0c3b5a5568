// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** A pie chart modifier driven by gestures. */
public abstract class PieChartGestureModifierBase extends PieChartModifierBase implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private GestureDetector gestureDetector;

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
    }

    @Override
    public void detach() {
        gestureDetector = null;
        super.detach();
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        if (gestureDetector != null && args.e != null) {
            args.isHandled |= gestureDetector.onTouchEvent(args.e);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
