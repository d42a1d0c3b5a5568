// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;

/** The view over an axis that holds its tooltips and other children. */
public interface IAxisModifierSurface extends IAnnotationSurface {
    Rect getLayoutRect();

    int getLayoutWidth();

    int getLayoutHeight();

    void init(IAxis axis);

    void layoutArea(int left, int top, int right, int bottom);

    void safeAdd(View view, ViewGroup.LayoutParams layoutParams);

    void safeRemove(View view);
}
