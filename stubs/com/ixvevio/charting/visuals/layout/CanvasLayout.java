// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Places each child at the position its LayoutParams hold. */
public class CanvasLayout extends ViewGroup {
    public CanvasLayout(Context context) {
        super(context);
    }

    public CanvasLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                final LayoutParams p = (LayoutParams) params;
                final int width = p.width >= 0 ? p.width : (p.width == ViewGroup.LayoutParams.MATCH_PARENT ? getWidth() : child.getMeasuredWidth());
                final int height = p.height >= 0 ? p.height : (p.height == ViewGroup.LayoutParams.MATCH_PARENT ? getHeight() : child.getMeasuredHeight());
                final int left = p.alignedLeft(width);
                final int top = p.alignedTop(height);
                layoutChildAt(child, left, top, left + width, top + height);
            } else {
                layoutChildAt(child, 0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    protected void layoutChildAt(View child, int left, int top, int right, int bottom) {
        child.layout(left, top, right, bottom);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    /**
     * A position and size. The alignment tells which part of the child sits at the coordinate:
     * horizontally 0 its left edge, 1 its centre, 2 its right edge; vertically 0 its top, 4 its
     * centre, 8 its bottom.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private int left;
        private int top;
        private int horizontalAlignment;
        private int verticalAlignment;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setLeft(int left) {
            this.left = left;
            this.horizontalAlignment = 0;
        }

        public void setTop(int top) {
            this.top = top;
            this.verticalAlignment = 0;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeftWithAlignment(float x, int alignment) {
            this.left = Math.round(x);
            this.horizontalAlignment = alignment;
        }

        public void setTopWithAlignment(float y, int alignment) {
            this.top = Math.round(y);
            this.verticalAlignment = alignment;
        }

        int alignedLeft(int childWidth) {
            switch (horizontalAlignment) {
                case 1:
                    return left - childWidth / 2;
                case 2:
                    return left - childWidth;
                default:
                    return left;
            }
        }

        int alignedTop(int childHeight) {
            switch (verticalAlignment) {
                case 4:
                    return top - childHeight / 2;
                case 8:
                    return top - childHeight;
                default:
                    return top;
            }
        }
    }
}
