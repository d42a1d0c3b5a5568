/*
 * Recognises two consecutive two-finger taps within the system double-tap timeout plus 100 ms.
 * State spans events: the first down opens the window, each lift with two pointers down is
 * counted, and the second final up fires the listener once if two such lifts were seen in time.
 * onTouchEvent returns true only for the event that fired.
 */
package com.ixvevio.charting.utility;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SimpleTwoFingerDoubleTapDetector
{
    private final static int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout() + 100;

    private long lastDownTime = 0;
    private boolean firstTapUp = false;
    private byte pointerUpCount = 0;

    private final OnTwoFingerDoubleTapListener listener;

    public SimpleTwoFingerDoubleTapDetector(OnTwoFingerDoubleTapListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        switch (motionEvent.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A down inside the window keeps the first tap's state so the second tap counts
                // against it; otherwise a new gesture starts.
                if (lastDownTime == 0 || motionEvent.getEventTime() - lastDownTime > doubleTapTimeout)
                {
                    lastDownTime = motionEvent.getDownTime();
                    firstTapUp = false;
                    pointerUpCount = 0;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                // The lifting pointer is still counted, so 2 means two fingers were down; a lift
                // with three or more fingers cancels the gesture.
                if (motionEvent.getPointerCount() == 2)
                {
                    pointerUpCount++;
                }
                else
                {
                    lastDownTime = 0;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                if (!firstTapUp)
                {
                    firstTapUp = true;
                }
                else
                {
                    if (pointerUpCount == 2 && motionEvent.getEventTime() - lastDownTime < doubleTapTimeout)
                    {
                        listener.onTwoFingerDoubleTap();
                        // Clearing the time makes the next down start a fresh gesture.
                        lastDownTime = 0;
                        return true;
                    }
                }
                break;
            }
        }

        return false;
    }

    public interface OnTwoFingerDoubleTapListener
    {
        public void onTwoFingerDoubleTap();
    }
}
