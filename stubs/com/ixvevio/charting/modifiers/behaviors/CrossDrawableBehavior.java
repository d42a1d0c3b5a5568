// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvevio.charting.modifiers.IChartModifier;

/** Draws a cross at the last touch point. */
public class CrossDrawableBehavior<T extends IChartModifier> extends DrawableBehavior<T> {
    public final Paint tooltipPointMarkerPaint = new Paint();
    private final Path crossPath = new Path();
    private float halfCrossSize = 10;

    public CrossDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    protected void onDrawOverlay(Canvas canvas) {
        if (!isLastPointValid()) return;
        final float x = lastUpdatePoint.x;
        final float y = lastUpdatePoint.y;
        crossPath.moveTo(x - halfCrossSize, y - halfCrossSize);
        crossPath.lineTo(x + halfCrossSize, y + halfCrossSize);
        crossPath.moveTo(x - halfCrossSize, y + halfCrossSize);
        crossPath.lineTo(x + halfCrossSize, y - halfCrossSize);
        canvas.drawPath(crossPath, tooltipPointMarkerPaint);
        crossPath.rewind();
    }
}
