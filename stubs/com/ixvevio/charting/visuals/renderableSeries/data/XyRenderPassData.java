// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class XyRenderPassData extends XSeriesRenderPassData {
    public final DoubleValues yValues = new DoubleValues();
    public final FloatValues yCoords = new FloatValues();

    @Override
    protected void updateCoords(int count) {
        super.updateCoords(count);
        yCoords.setSize(count);
        yCoordCalc.getCoordinates(yValues.getItemsArray(), yCoords.getItemsArray(), count);
    }

    @Override
    public void clear() {
        super.clear();
        yValues.clear();
        yCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        yValues.disposeItems();
        yCoords.disposeItems();
    }
}
