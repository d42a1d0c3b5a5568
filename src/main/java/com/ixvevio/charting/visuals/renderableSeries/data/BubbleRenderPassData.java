package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.data.model.SciListUtil;

public class BubbleRenderPassData extends XyzRenderPassData {
    
    /**
     * Upper bound of the bubble size in pixels when autoZRange is on; the largest Z value maps to
     * exactly this size.
     */
    private static final double BUBBLE_MAX_DIAMETER = 300;

    public boolean autoZRange;
    
    public float zScaleFactor;
    
    @Override
    public void clear() {
        super.clear();
        // NaN marks the scale factor as unset until the next update assigns it.
        zScaleFactor = Float.NaN;
    }

    @Override
    protected void updateZCoords(int count) {
        zCoords.setSize(count);
        final float[] zCoordsArr = zCoords.getItemsArray();
        final double[] zValuesArr = zValues.getItemsArray();
        
        // Each Z is scaled against the maximum of the first count Z values, so with max 50 a value
        // of 25 gives 150. A max of zero yields infinite or NaN sizes.
        if (autoZRange) {
            double maxZValue = SciListUtil.instance().maximum(zValuesArr, 0, count);
            for (int i = 0; i < count; i++) {
                zCoordsArr[i] = (float)(BUBBLE_MAX_DIAMETER * zValuesArr[i] / maxZValue);
            }
        } else {
            // Without auto range zScaleFactor must be set by the caller; after clear it is NaN and
            // every size becomes NaN.
            for (int i = 0; i < count; i++) {
                zCoordsArr[i] = (float)(zValuesArr[i] * zScaleFactor);
            }
        }
    }   

}
