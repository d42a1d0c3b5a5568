/*
 * Render data for one series in a stack, carrying the stacked values of the series below it. The
 * usual end-of-update coordinate pass is skipped. Coordinates are computed only when
 * onEndStackedDataUpdate is called, once the values of the series below are known. Those values
 * are mapped through the Y calculator to give this series' baseline.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

import java.util.Arrays;

public class StackedSeriesRenderPassData extends XyRenderPassData {

    public final DoubleValues prevSeriesYValues = new DoubleValues();

    public final FloatValues prevSeriesYCoords = new FloatValues();
    
    public float strokeThickness;

    @Override
    public void clear() {
        super.clear();

        prevSeriesYValues.clear();
        prevSeriesYCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        prevSeriesYCoords.disposeItems();
    }

    @Override
    protected void updateCoords(int count) {
        //don't update XYCoords now. It will be updated on EndStackedDataUpdate
    }

    /**
     * Does nothing unless the last onEndDataUpdate marked the data valid, so it must follow that
     * call.
     */
    public void onEndStackedDataUpdate() {
        if (isValid()) {
            int pointsCount = pointsCount();
            super.updateCoords(pointsCount);
            
            // With no series below, the baseline is all zeros.
            if(prevSeriesYValues.size() == 0){
                prevSeriesYValues.setSize(pointsCount);
                Arrays.fill(prevSeriesYValues.getItemsArray(), 0);
            } 
            prevSeriesYCoords.setSize(pointsCount);

            final float[] prevSeriesYCoordsArray = prevSeriesYCoords.getItemsArray();
            yCoordCalc.getCoordinates(prevSeriesYValues.getItemsArray(), prevSeriesYCoordsArray, pointsCount);
            
            for(int i = 0; i < pointsCount; i++) {
                // Moves each baseline pixel by the stroke thickness: a baseline at 200 with
                // thickness 2 becomes 198.
                prevSeriesYCoordsArray[i] -= strokeThickness;
            }
        }
    }
}
