// Stand-in for MPAndroidChart's LineData (served by no registry): the lines of a line chart
// (f_2 is the library's line data set interface under its obfuscated name).
package com.github.mikephil.charting.data;

import i.i.b.a.i.b.f_2;

import java.util.List;

public class LineData extends ChartData<f_2> {
    public LineData(List<f_2> dataSets) {
        super(dataSets);
    }

    @Override
    protected List<? extends Entry> valuesOf(f_2 set) {
        return set.getValues();
    }
}
