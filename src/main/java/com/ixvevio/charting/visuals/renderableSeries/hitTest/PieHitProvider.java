/*
 * Finds which pie segment contains a touch. It turns the touch into a distance and a clockwise
 * angle from the pie center, then scans the segments for the one whose angular range covers that
 * angle. A touch at or beyond the outer radius, or one that matches no segment, leaves the hit
 * info unchanged.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.ArrayList;

public class PieHitProvider extends PieChartHitProviderBase<PieRenderPassData> {

  public PieHitProvider() {
    super(PieRenderPassData.class);
  }

  @Override
  public void update(final PieHitTestInfo hitTestInfo, final float touchX, final float touchY) {
    final PointF center = currentRenderPassData.center;

    final float dx = touchX - center.x;
    // Y is flipped so that up is positive, which is the orientation getClockwiseAngle works in.
    final float dy = center.y - touchY;

    final float distanceFromCenter = (float) Math.sqrt(dx * dx + dy * dy);
    final float clockwiseAngle = this.getClockwiseAngle(dx, dy);

    final PieRenderPassData renderPassData = this.currentRenderPassData;
    final ArrayList<PieSegmentRenderPassData> segments = renderPassData.segments;

    if (distanceFromCenter < renderPassData.outerRadius) {
      final int segmentsCount = renderPassData.segmentsCount();

      for (int segmentIndex = 0; segmentIndex < segmentsCount; segmentIndex++) {
        final PieSegmentRenderPassData segmentRenderPassData = segments.get(segmentIndex);
        final float startAngle = segmentRenderPassData.startAngle;
        final float segmentAngle = segmentRenderPassData.segmentAngle;

        // Both ends of the range are inclusive, and the loop returns at the first match, so a
        // touch exactly on a shared edge goes to the lower-indexed segment.
        if (startAngle <= clockwiseAngle && clockwiseAngle <= startAngle + segmentAngle) {
          hitTestInfo.set(touchX, touchY, segmentIndex);
          hitTestInfo.isHit = true;
          return;
        }
      }
    }
  }
}
