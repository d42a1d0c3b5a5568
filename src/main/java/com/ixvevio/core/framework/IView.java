/*
 * Declares the view members the framework calls on its views: size and padding getters, layout
 * parameters, visibility, background and both invalidation calls, plus whatever IHitTestable and
 * IContextProvider add.
 */
package com.ixvevio.core.framework;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public interface IView extends IHitTestable, IContextProvider {
    int getHeight();

    int getWidth();

    int getPaddingBottom();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    void setLayoutParams(final ViewGroup.LayoutParams params);

    ViewGroup.LayoutParams getLayoutParams();

    void requestLayout();

    void setVisibility(final int value);

    void postInvalidate();

    void invalidate();

    int getVisibility();

    Drawable getBackground();
}
