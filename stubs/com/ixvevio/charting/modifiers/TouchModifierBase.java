// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** A modifier that handles the touch down, move and up events itself. */
public abstract class TouchModifierBase extends ChartModifierBase {
    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        if (args.e == null) return;
        final boolean handled;
        switch (args.e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handled = onTouchDown(args);
                break;
            case MotionEvent.ACTION_MOVE:
                handled = onTouchMove(args);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handled = onTouchUp(args);
                break;
            default:
                handled = false;
        }
        args.isHandled |= handled;
    }

    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return false;
    }
}
