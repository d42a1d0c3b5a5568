// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

import com.ixvevio.core.framework.ICleanable;

public final class ModifierTouchEventArgs implements ICleanable {
    public MotionEvent e;
    public IReceiveMotionEvents source;
    public boolean isHandled;
    public boolean isMaster;
    public boolean isInSourceBounds;

    @Override
    public void clear() {
        e = null;
        source = null;
        isHandled = false;
        isMaster = false;
        isInSourceBounds = false;
    }
}
