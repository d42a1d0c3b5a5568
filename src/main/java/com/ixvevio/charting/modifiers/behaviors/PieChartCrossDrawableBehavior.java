/*
 * Draws an X-shaped marker centred on the last update point, using the modifier's tooltip point
 * marker paint. attachTo sets the arm size to 5 dp converted to pixels, so it has to run before
 * the first draw. Each draw fills one reusable path, paints it and then empties it again.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.ixvevio.charting.modifiers.PieChartTooltipModifier;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;

public class PieChartCrossDrawableBehavior<T extends PieChartTooltipModifier>
		extends DrawableBehavior<T> {
	private final Path crossPath = new Path();

	/**
	 * Half the length of each diagonal, in pixels. It stays zero until attachTo has run.
	 */
	private float halfCrossSize;

	public PieChartCrossDrawableBehavior(Class<T> modifierType) {
		super(modifierType);
	}

	@Override
	public void attachTo(IServiceContainer services) {
		super.attachTo(services);

		final IDisplayMetricsTransformer displayMetricsTransformer =
				services.getService(IDisplayMetricsTransformer.class);

		halfCrossSize = displayMetricsTransformer.transformFromDeviceIndependentPixels(5);
	}

	@Override
	protected void onDrawOverlay(Canvas canvas) {
		if (!isLastPointValid()) {
			return;
		}

		final float left = lastUpdatePoint.x;
		final float top = lastUpdatePoint.y;

		final Paint paint = modifier.getTooltipPointMarkerPaint();

		// The two diagonals cross at the point. For example, a point at (100, 50) with
		// halfCrossSize 10 gives the strokes (90, 40)-(110, 60) and (90, 60)-(110, 40).
		crossPath.moveTo(left - halfCrossSize, top - halfCrossSize);
		crossPath.lineTo(left + halfCrossSize, top + halfCrossSize);

		crossPath.moveTo(left - halfCrossSize, top + halfCrossSize);
		crossPath.lineTo(left + halfCrossSize, top - halfCrossSize);

		canvas.drawPath(crossPath, paint);

		// Rewinding drops this draw's segments, so the next draw does not repaint earlier crosses.
		crossPath.rewind();
	}
}
