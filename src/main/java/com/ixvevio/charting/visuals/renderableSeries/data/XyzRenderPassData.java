/*
 * Adds a third value per point and its mapped size to XY render data. After the XY mapping,
 * subclasses turn Z values into sizes in updateZCoords; BubbleRenderPassData, for example, scales
 * them to diameters.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public abstract class XyzRenderPassData extends XyRenderPassData {
    
    public final DoubleValues zValues = new DoubleValues();
    public final FloatValues zCoords = new FloatValues();
    
    @Override
    public void clear() {
        super.clear();

        zValues.clear();
        zCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        zValues.disposeItems();
        zCoords.disposeItems();
    }

    /**
     * Z sizing runs after the XY coordinates, with the same point count.
     */
    @Override
    protected void updateCoords(int count) {
        super.updateCoords(count);
        updateZCoords(count);
    }
    
    protected abstract void updateZCoords(int count);
}
