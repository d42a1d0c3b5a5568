// Stand-in for MPAndroidChart's BarDataSet (served by no registry): the bars of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends e_2<BarEntry> {
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
