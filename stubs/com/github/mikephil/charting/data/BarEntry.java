// Stand-in for MPAndroidChart's BarEntry (served by no registry): one bar (x, height).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
