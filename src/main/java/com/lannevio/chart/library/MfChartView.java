/*
 * Both constructors pass straight to IxveVioSurface: the one-argument form serves views made in
 * code, and the AttributeSet form serves views inflated from a layout XML.
 */
package com.lannevio.chart.library;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvevio.charting.visuals.IxveVioSurface;

/**
 * A chart view in a layout: the surface a ChartController's panel draws the price series and the
 * indicators on (the chart panel finds it by its id).
 */
public class MfChartView extends IxveVioSurface {

    public MfChartView(Context context) {
        super(context);
    }

    public MfChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
