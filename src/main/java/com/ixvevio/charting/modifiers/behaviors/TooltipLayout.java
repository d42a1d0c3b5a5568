/*
 * A canvas container that places each tooltip child next to its requested position. The child is
 * shifted right by TOOLTIP_XY_OFFSET, flipped to the left when it would pass the right edge, and
 * moved vertically to stay inside the container's height. The background setters do nothing, so no
 * background can be set through them.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;

public class TooltipLayout extends CanvasViewContainer {
	// Horizontal offset, in pixels, between the touch point and the tooltip
	public static final float TOOLTIP_XY_OFFSET = 6;

	public TooltipLayout(Context context) {
		super(context);
	}

	/**
	 * The background setters are empty overrides, so calls to them have no effect on this layout.
	 */
	@Override
	public void setBackground(Drawable background) {
	}

	@Override
	public void setBackgroundColor(int color) {
	}

	@Override
	public void setBackgroundResource(int resid) {
	}

	@Override
	protected void layoutChildAt(View child, int l, int t, int r, int b) {
		final int viewWidth = child.getMeasuredWidth();

		l = (int) (l + TOOLTIP_XY_OFFSET);
		r = (int) (r + TOOLTIP_XY_OFFSET);

		if (r > getWidth()) {
			l -= (viewWidth + TOOLTIP_XY_OFFSET * 2);
			r -= (viewWidth + TOOLTIP_XY_OFFSET * 2);
		}

		final int containerHeight = getHeight();

		if (b > containerHeight) {
			final int dH = b - containerHeight;

			t -= dH;
			b -= dH;
		}

		if (t < 0) {
			final int dH = -t;

			t += dH;
			b += dH;
		}

		super.layoutChildAt(child, l, t, r, b);
	}
}
