/*
 * Adds high and low series values and their pixel coordinates on top of the XY render data. After
 * the base class fills the XY coordinates, both extra arrays are mapped through the Y calculator.
 * clear empties all four buffers, while dispose calls disposeItems on them.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class HlRenderPassData extends XyRenderPassData {

    public final DoubleValues highValues = new DoubleValues();
    public final DoubleValues lowValues = new DoubleValues();

    public final FloatValues highCoords = new FloatValues();
    public final FloatValues lowCoords = new FloatValues();

    @Override
    public void clear() {
        super.clear();

        highValues.clear();
        highCoords.clear();
        lowValues.clear();
        lowCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        highValues.disposeItems();
        highCoords.disposeItems();
        lowValues.disposeItems();
        lowCoords.disposeItems();
    }

    /**
     * Runs the base XY mapping first, then the high and low mapping with the current Y calculator.
     */
    @Override
    protected void updateCoords(int count) {
        super.updateCoords(count);
        updateHighLowCoords(count, yCoordCalc);
    }

    /**
     * Subclasses override this to change which values or axis are mapped. The parameter is passed
     * so the plain version uses the Y calculator.
     */
    protected void updateHighLowCoords(int count, ICoordinateCalculator yCoordCalc) {
        this.highCoords.setSize(count);
        yCoordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), count);

        this.lowCoords.setSize(count);
        yCoordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), count);
    }
}
