// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.legend;

import android.content.Context;
import android.widget.LinearLayout;

/** A list of the series (or segments) of a chart with their colors. */
public class IxveVioLegend extends LinearLayout {
    public IxveVioLegend(Context context) {
        super(context);
    }
}
