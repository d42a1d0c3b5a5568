// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

public interface IMotionEventDispatcher {
    boolean onTouchEvent(MotionEvent e);

    boolean onGenericMotionEvent(MotionEvent e);
}
