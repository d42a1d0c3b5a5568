/*
 * Base for pie and donut hit providers. attachTo takes the pie series from the service container
 * and keeps its current render pass data, checked against the subclass's expected type. Both are
 * held until detach clears them.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class PieChartHitProviderBase<T extends IPieDonutRenderPassData> implements IPieChartHitProvider {

  private final Class<T> renderPassDataType;

  protected IPieRenderableSeries renderableSeries;
  protected T currentRenderPassData;

  private boolean attached;


  protected PieChartHitProviderBase(final Class<T> renderPassDataType) {
    this.renderPassDataType = renderPassDataType;
  }

  /**
   * Returns the direction of the offset in degrees, measured clockwise, in the range (0, 360],
   * where dy is positive upward. Example: dx 0, dy 1 gives atan2 of pi/2, that is 90 degrees, so
   * the result is 270. dx 1, dy 0 gives 360, not 0.
   */
  float getClockwiseAngle(final float dx, final float dy) {
    double atan2 = Math.atan2(dy, dx);
    if (atan2 < 0) {
      atan2 += 2 * Math.PI;
    }
    return 360f - (float) Math.toDegrees(atan2);
  }

  @Override
  public void attachTo(final IServiceContainer services) {
    this.renderableSeries = services.getService(IPieRenderableSeries.class);
    this.currentRenderPassData = Guard.instanceOf(this.renderableSeries.getCurrentRenderPassData(), this.renderPassDataType);
    this.attached = true;
  }

  @Override
  public void detach() {
    this.renderableSeries = null;
    this.currentRenderPassData = null;
    this.attached = false;
  }

  @Override
  public final boolean isAttached() {
    return this.attached;
  }
}
