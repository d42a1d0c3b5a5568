/*
 * Container view tied to one axis. It takes its measured size from the axis and keeps its children
 * inside its bounds on the side given by the axis alignment. init must run before measuring or
 * laying out children, because onMeasure and layoutChildAt read the axis. layoutArea records the
 * area rect and posts a shared runnable instead of laying out at once. The three background
 * setters are overridden to do nothing, so background calls have no effect.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

public class AxisModifierSurface extends CanvasViewContainer implements IAxisModifierSurface {
    /**
     * Area given by layoutArea; getLayoutWidth and getLayoutHeight report its size rather than the
     * view's measured size.
     */
    private final Rect layoutRect = new Rect();
    private final Runnable requestLayoutTask = new Dispatcher.RequestLayoutRunnable(this);
    private IAxis axis;

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    public AxisModifierSurface(final Context context) {
        super(context);
    }

    public AxisModifierSurface(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisModifierSurface(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(final IAxis axis) {
        this.axis = axis;
        // Children may draw beyond this view's bounds.
        setClipChildren(false);
    }

    //#region CanvasViewContainer overrides

    @Override
    public void setBackgroundColor(final int color) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackground(final Drawable background) {
    }

    @Override
    public void setBackgroundResource(final int resId) {
    }

    @Override
    public void layoutArea(final int left, final int top, final int right, final int bottom) {
        layoutRect.set(left, top, right, bottom);
        // The same runnable instance is posted on every call, so no runnable is allocated per
        // layout pass.
        post(requestLayoutTask);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A spec of 0 is UNSPECIFIED with size 0, so children measure at their natural size; the
        // incoming specs are ignored and the view takes the axis's layout size.
        measureChildren(0, 0);
        final int width = axis.getLayoutWidth();
        final int height = axis.getLayoutHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void layoutChildAt(final View child, int left, int top, int right, int bottom) {
        // cases follow the ordinals of AxisAlignment
        switch (axis.getAxisAlignment().ordinal()) {
            case 1: {
                if (left < 0) {
                    right -= left;
                    left = 0;
                }

                break;
            }

            case 0: {
                final int dx = right - getWidth();
                if (dx > 0) {
                    left -= dx;
                    right -= dx;
                }

                break;
            }

            case 2: {
                if (top < 0) {
                    bottom -= top;
                    top = 0;
                }

                break;
            }

            case 3: {
                final int dy = bottom - getHeight();
                if (dy > 0) {
                    top -= dy;
                    bottom -= dy;
                }

                break;
            }

            case 4: {
                if (!axis.isXAxis()) {
                    final int dx = right - getWidth();
                    if (dx > 0) {
                        left -= dx;
                        right -= dx;
                    }
                } else {
                    final int dy = bottom - getHeight();
                    if (dy > 0) {
                        top -= dy;
                        bottom -= dy;
                    }
                }

                break;
            }

            default:
                throw new IllegalArgumentException();
        }

        super.layoutChildAt(child, left, top, right, bottom);
    }

    //#endregion
}
