/*
 * Draws a line across the whole canvas through the last update point, but only when the modifier's
 * getDrawVerticalLine flag is set. If the x axis is horizontal, the line is vertical, from top to
 * bottom at the point's x. Otherwise it is horizontal, across the width at the point's y. A
 * missing x axis counts as not horizontal.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Path;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.axes.IAxis;

public class RolloverVerticalLineDrawableBehavior<T extends RolloverModifier>
		extends DrawableBehavior<T> {

	private final Path linePath = new Path();

	public RolloverVerticalLineDrawableBehavior(Class<T> modifierType) {
		super(modifierType);
	}

	@Override
	protected void onDrawOverlay(Canvas canvas) {
		if (!isLastPointValid()) {
			return;
		}

		final IAxis xAxis = modifier.getXAxis();
		final boolean isHorizontalAxis = xAxis != null && xAxis.isHorizontalAxis();

		if (modifier.getDrawVerticalLine()) {
			if (isHorizontalAxis) {
				linePath.moveTo(lastUpdatePoint.x, 0);
				linePath.lineTo(lastUpdatePoint.x, canvas.getHeight());
			} else {
				linePath.moveTo(0, lastUpdatePoint.y);
				linePath.lineTo(canvas.getWidth(), lastUpdatePoint.y);
			}

			canvas.drawPath(linePath, modifier.getVerticalLinePaint());
			// Rewinding empties the path so the next draw starts without the previous line.
			linePath.rewind();
		}
	}
}
