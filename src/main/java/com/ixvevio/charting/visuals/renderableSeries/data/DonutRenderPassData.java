/*
 * Adds an inner radius to the shared pie and donut render data, set to NaN after the base reset in
 * both clear and dispose.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class DonutRenderPassData extends PieDonutRenderPassDataBase {

    public float innerRadius;

    @Override
    public void clear() {
        super.clear();

        innerRadius = Float.NaN;
    }

    @Override
    public void dispose() {
        super.dispose();

        innerRadius = Float.NaN;
    }
}
