// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class OhlcRenderPassData extends XSeriesRenderPassData {
    public final DoubleValues openValues = new DoubleValues();
    public final DoubleValues highValues = new DoubleValues();
    public final DoubleValues lowValues = new DoubleValues();
    public final DoubleValues closeValues = new DoubleValues();
    public final FloatValues openCoords = new FloatValues();
    public final FloatValues highCoords = new FloatValues();
    public final FloatValues lowCoords = new FloatValues();
    public final FloatValues closeCoords = new FloatValues();
    public float dataPointWidthPx;

    private void update(DoubleValues values, FloatValues coords, int count) {
        coords.setSize(count);
        yCoordCalc.getCoordinates(values.getItemsArray(), coords.getItemsArray(), count);
    }

    @Override
    protected void updateCoords(int count) {
        super.updateCoords(count);
        update(openValues, openCoords, count);
        update(highValues, highCoords, count);
        update(lowValues, lowCoords, count);
        update(closeValues, closeCoords, count);
    }

    @Override
    public void clear() {
        super.clear();
        openValues.clear();
        highValues.clear();
        lowValues.clear();
        closeValues.clear();
        openCoords.clear();
        highCoords.clear();
        lowCoords.clear();
        closeCoords.clear();
        dataPointWidthPx = Float.NaN;
    }

    @Override
    public void dispose() {
        super.dispose();
        openValues.disposeItems();
        highValues.disposeItems();
        lowValues.disposeItems();
        closeValues.disposeItems();
        openCoords.disposeItems();
        highCoords.disposeItems();
        lowCoords.disposeItems();
        closeCoords.disposeItems();
    }
}
