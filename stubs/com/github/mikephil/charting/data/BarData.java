// Stand-in for MPAndroidChart's BarData (served by no registry): the bar sets of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<e_2<BarEntry>> {
    public BarData(List<? extends e_2<BarEntry>> dataSets) {
        super(dataSets);
    }

    @Override
    protected List<? extends Entry> valuesOf(e_2<BarEntry> set) {
        return set.getValues();
    }
}
