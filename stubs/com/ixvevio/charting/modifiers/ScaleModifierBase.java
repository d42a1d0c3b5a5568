// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.view.ScaleGestureDetector;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** A modifier driven by pinch gestures. */
public abstract class ScaleModifierBase extends ChartModifierBase implements ScaleGestureDetector.OnScaleGestureListener {
    private ScaleGestureDetector scaleGestureDetector;

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
    }

    @Override
    public void detach() {
        scaleGestureDetector = null;
        super.detach();
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        if (scaleGestureDetector != null && args.e != null) {
            args.isHandled |= scaleGestureDetector.onTouchEvent(args.e) && scaleGestureDetector.isInProgress();
        }
    }
}
