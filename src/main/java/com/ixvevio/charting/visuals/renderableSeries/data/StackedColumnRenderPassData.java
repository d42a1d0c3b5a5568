/*
 * Marks which stacked-column points have data and keeps the pixel width of a column. The columns'
 * own coordinates are computed elsewhere, since updateCoords here does not call the base mapping.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.IntegerValues;

public class StackedColumnRenderPassData extends StackedSeriesRenderPassData {
    
    public float columnPixelWidth;
    
    public final IntegerValues xValuesPositions = new IntegerValues();
    
    @Override
    public void clear() {
        super.clear();

        columnPixelWidth = Float.NaN;
    }

    @Override
    protected void updateCoords(int count) {
        // With zero points the previous positions are left as they are.
        if (count > 0) {
            xValuesPositions.clear();
            xValuesPositions.setSize(count);
            for (int i = 0; i < count; i++) {
                // A point whose Y is NaN is marked -1, and every other point is marked 0.
                final int xValuesPosition = Double.isNaN(yValues.get(i)) ? -1 : 0;
                xValuesPositions.set(i, xValuesPosition);
            }
        }
    }
    
    /**
     * Replaces the positions with a copy of the given array. An empty array leaves the current
     * positions unchanged.
     */
    public void updateXValuesPositions(final int[] xValuesPositions) {
        final int count = xValuesPositions.length;
        if (count > 0) {
            this.xValuesPositions.clear();
            this.xValuesPositions.setSize(count);
            for (int i = 0; i < count; i++) {
                this.xValuesPositions.set(i, xValuesPositions[i]);
            }
        }
    }
}
