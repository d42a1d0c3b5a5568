// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.content.Context;

import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;

/** Shows a legend of the segments of a pie series. */
public class PieChartLegendModifier extends PieChartModifierBase {
    private final IxveVioLegend legend;
    private IPieRenderableSeries sourceSeries;
    private int orientation;
    private int horizontalAlignment;
    private int verticalAlignment;
    private boolean showCheckboxes;
    private boolean showSeriesMarkers = true;

    public PieChartLegendModifier(Context context) {
        this(new IxveVioLegend(context));
    }

    public PieChartLegendModifier(IxveVioLegend legend) {
        this.legend = legend;
    }

    public final IxveVioLegend getLegend() {
        return legend;
    }

    public final void setSourceSeries(IPieRenderableSeries sourceSeries) {
        this.sourceSeries = sourceSeries;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
        legend.setOrientation(orientation);
    }

    public final void setLegendPosition(int horizontalAlignment, int verticalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    public final void setShowCheckboxes(boolean showCheckboxes) {
        this.showCheckboxes = showCheckboxes;
    }

    public final void setShowSeriesMarkers(boolean showSeriesMarkers) {
        this.showSeriesMarkers = showSeriesMarkers;
    }
}
