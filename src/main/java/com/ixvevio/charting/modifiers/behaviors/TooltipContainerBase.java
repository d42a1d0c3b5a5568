/*
 * A vertical linear container for tooltip content. Each of the three constructors applies the same
 * layout after the superclass has been built: vertical orientation and equal padding of 4 dp on
 * all sides.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixvevio.charting.visuals.layout.LinearViewContainer;

public abstract class TooltipContainerBase extends LinearViewContainer implements ITooltipContainer {

	public TooltipContainerBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureLayout(context);
	}

	public TooltipContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureLayout(context);
	}

	public TooltipContainerBase(Context context) {
		super(context);
		configureLayout(context);
	}

	private void configureLayout(Context context) {
		setOrientation(VERTICAL);

		final Resources r = context.getResources();
		final float defaultPadding = 4;

		// The 4 dp is converted to pixels using the display metrics and rounded. For example,
		// density 2.0 gives 8 px and density 1.5 gives 6 px.
		final int padding =
				Math.round(
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								defaultPadding,
								r.getDisplayMetrics()));

		setPadding(padding, padding, padding, padding);
	}
}
