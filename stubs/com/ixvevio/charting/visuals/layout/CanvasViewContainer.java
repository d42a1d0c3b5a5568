// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.framework.IViewContainer;

/** A CanvasLayout that children can be added to and removed from safely. */
public class CanvasViewContainer extends CanvasLayout implements IViewContainer {
    public CanvasViewContainer(Context context) {
        super(context);
    }

    public CanvasViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds the view, or only updates its layout when it is here already. */
    @Override
    public void safeAdd(View view, ViewGroup.LayoutParams layoutParams) {
        if (view.getParent() == this) {
            view.setLayoutParams(layoutParams);
        } else {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addView(view, layoutParams);
        }
    }

    @Override
    public void safeAdd(View view) {
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addView(view);
        }
    }

    @Override
    public void safeRemove(View view) {
        if (view.getParent() == this) removeView(view);
    }

    @Override
    public void clear() {
        removeAllViews();
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight();
    }

    @Override
    public View getView() {
        return this;
    }
}
