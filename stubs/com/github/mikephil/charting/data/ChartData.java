// Stand-in for MPAndroidChart's ChartData (served by no registry): the data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S> {
    private final List<S> dataSets;

    protected ChartData(List<? extends S> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : new ArrayList<>(dataSets);
    }

    public List<S> getDataSets() {
        return dataSets;
    }

    protected abstract List<? extends Entry> valuesOf(S set);

    /** The least y of all entries (0 with none). */
    public float getYMin() {
        float[] r = yRange();
        return r[0];
    }

    /** The greatest y of all entries (0 with none). */
    public float getYMax() {
        float[] r = yRange();
        return r[1];
    }

    /** The least and greatest x of all entries (0, 0 with none). */
    public float[] xRange() {
        return range(true);
    }

    private float[] yRange() {
        return range(false);
    }

    private float[] range(boolean x) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (S set : dataSets) {
            for (Entry e : valuesOf(set)) {
                float v = x ? e.getX() : e.getY();
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // With no entries this gives 0, 0, while MPAndroidChart's ChartData keeps its starting
        // Float.MAX_VALUE and -Float.MAX_VALUE.
        return min > max ? new float[]{0f, 0f} : new float[]{min, max};
    }
}
