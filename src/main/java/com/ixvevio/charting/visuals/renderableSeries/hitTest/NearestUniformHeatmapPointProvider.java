/*
 * Hit-tests a uniform heatmap by mapping a touch position back to data values and then to the grid
 * cell that holds it, instead of searching coordinate arrays. Both lookup methods share one static
 * routine that reads the render pass data kept by the base class. A touch outside the heatmap's
 * start and end bounds on either axis leaves the hit info as it was.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class NearestUniformHeatmapPointProvider extends NearestPointProviderBase<UniformHeatmapRenderPassData> {

  public NearestUniformHeatmapPointProvider() {
    super(UniformHeatmapRenderPassData.class);
  }

  /**
   * Converts pixels to data with each axis calculator, then divides the offset from the series
   * start by the step and truncates toward zero. Example: startX 0, stepX 2 and xData 5 give 2.5,
   * so column 2.
   */
  private static void setNearestCell(final HitTestInfo info, float x, float y, UniformHeatmapRenderPassData currentRenderPassData) {
    final ICoordinateCalculator xCoordinateCalculator = currentRenderPassData.getXCoordinateCalculator();
    final ICoordinateCalculator yCoordinateCalculator = currentRenderPassData.getYCoordinateCalculator();

    final double xData =  xCoordinateCalculator.getDataValue(x);
    final double yData =  yCoordinateCalculator.getDataValue(y);

    // A point before the start on either axis gives no result, so info keeps what it held before
    // this call.
    if (xData < currentRenderPassData.xStart || yData < currentRenderPassData.yStart) {
      return;
    }

    if (xData > currentRenderPassData.xEnd || yData > currentRenderPassData.yEnd) {
      return;
    }

    final double xCellIndexDouble = (xData - currentRenderPassData.dataSeriesStartX)/currentRenderPassData.dataSeriesStepX;
    final int xCellIndex = (int) xCellIndexDouble;

    final double yCellIndexDouble = (yData - currentRenderPassData.dataSeriesStartY)/currentRenderPassData.dataSeriesStepY;
    final int yCellIndex = (int) yCellIndexDouble;

    // cells are stored row by row, xSize cells per row
    final int index = yCellIndex * currentRenderPassData.xSize + xCellIndex;

    // On a vertical chart the x and y pixels are passed in swapped order; the other arguments are
    // the same in both branches.
    if (currentRenderPassData.isVerticalChart()) {
      info.set(y, x, 0 , index, -1);
    }else {
      info.set(x, y, 0 , index, -1);
    }
  }

  @Override
  public void setNearestHorizontalPointResult(final HitTestInfo info, float x, float y) {
    setNearestCell(info, x, y, currentRenderPassData);
  }

  @Override
  public void setNearestPoint2D(final HitTestInfo info, final float x, final float y, final float hitRadius) {
    setNearestCell(info, x, y, currentRenderPassData);
  }
}
