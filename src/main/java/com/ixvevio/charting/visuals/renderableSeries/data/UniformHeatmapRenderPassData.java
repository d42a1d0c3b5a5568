/*
 * Holds one heatmap pass: the grid size, X and Y extents, start and step of the data series, the
 * value range, the Z values and colors, and a color map. No coordinates are precomputed, because
 * updateCoords does nothing. Validity depends on defined index ranges on both axes. The point
 * count is the number of Z values.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;

public class UniformHeatmapRenderPassData extends SeriesRenderPassData
{
    /**
     * Cell counts along X and Y.
     */
    public int xSize;
    public int ySize;

    public double xStart;
    public double xEnd;
    public double yStart;
    public double yEnd;
    public double dataSeriesStartX;
    public double dataSeriesStepX;
    public double dataSeriesStartY;
    public double dataSeriesStepY;
    public double maximum;
    public double minimum;

    public final DoubleValues zValues = new DoubleValues();
    public final IntegerValues zColors = new IntegerValues();
    
    /**
     * Set to null on reset.
     */
    public int[] colorMapArray;
    
    public final IndexRange yPointRange = new IndexRange();

    @Override
    public void clear() {
        super.clear();

        zValues.clear();
        zColors.clear();
        
        // This resetState is this class's own and runs after the base reset in super.clear.
        resetState();
    }

    @Override
    public void dispose() {
        super.dispose();

        zValues.disposeItems();
        zColors.disposeItems();
        
        resetState();
    }

    private void resetState() {
        xStart = Double.NaN;
        xEnd = Double.NaN;
        yStart = Double.NaN;
        yEnd = Double.NaN;
        dataSeriesStepX = Double.NaN;
        dataSeriesStartX = Double.NaN;
        dataSeriesStepY = Double.NaN;
        dataSeriesStartY = Double.NaN;
        maximum = Double.NaN;
        minimum = Double.NaN;
        colorMapArray = null;
        // The Y index range resets to 0..0, while the base X range resets to -1..-1.
        yPointRange.setMinMaxDouble(0, 0);
    }
    
    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoords, ICoordinateCalculator yCoords) {
        // The Y range is read only once the X range is defined, and both must be defined.
        boolean isValid = super.isValidForUpdate(dataSeries, xCoords, yCoords);
        if(isValid){
            dataSeries.getIndicesYRange(yPointRange, yCoords);
            isValid = yPointRange.getIsDefined();
        }
        return isValid;
    }
    
    /**
     * Nothing to map here, so a valid pass only records its flags.
     */
    @Override
    protected void updateCoords(int count) {
        // do nothing
    }

    /**
     * Because validity needs this to be above zero, zValues must be filled before onEndDataUpdate.
     */
    @Override
    public final int pointsCount() {
        return zValues.size();
    }
}
