// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;

/** The x values of the points to draw, their pixel coordinates and their indexes in the data series. */
public abstract class XSeriesRenderPassData extends SeriesRenderPassData {
    public final DoubleValues xValues = new DoubleValues();
    public final FloatValues xCoords = new FloatValues();
    public final IntegerValues indices = new IntegerValues();

    @Override
    public int pointsCount() {
        return xValues.size();
    }

    @Override
    protected void updateCoords(int count) {
        xCoords.setSize(count);
        xCoordCalc.getCoordinates(xValues.getItemsArray(), xCoords.getItemsArray(), count);
    }

    @Override
    public void clear() {
        super.clear();
        xValues.clear();
        xCoords.clear();
        indices.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        xValues.disposeItems();
        xCoords.disposeItems();
        indices.disposeItems();
    }
}
