/*
 * Holds the update-kind codes that series pass to observers on change.
 */
package com.ixvevio.charting.model.dataSeries;

public class DataSeriesUpdateCore {

    public final static int DATA_SERIES_DRASTICALLY_CHANGED = -1;

    public final static int DATA_SERIES_PROPERTY_CHANGED = Integer.MIN_VALUE;


}
