// Stand-in for MPAndroidChart (served by no registry): its data set base class under the obfuscated
// name the app's code calls (e_2). The obfuscated members the code calls: b(List) = the colours
// (one a bar, repeating), a(List) = the value text colours, b(boolean) = draw the values,
// c(boolean) = highlight on touch.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class e_2<T extends Entry> {
    private final List<T> values;
    private final String label;
    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    private List<Integer> valueTextColors = Collections.singletonList(Color.BLACK);
    private boolean drawValues = true;
    private boolean highlightEnabled = true;

    protected e_2(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void b(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public void a(List<Integer> colors) {
        this.valueTextColors = new ArrayList<>(colors);
    }

    public void b(boolean enabled) {
        drawValues = enabled;
    }

    public void c(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** The colour of the entry at that index (the list repeats); black if none. */
    public int getColor(int index) {
        // On an empty list, the library's index % size would throw instead of giving black.
        return colors.isEmpty() ? Color.BLACK : colors.get(index % colors.size());
    }

    /**
     * An empty set gives 0 here, while the library's DataSet leaves Float.MAX_VALUE as its minimum
     * and -Float.MAX_VALUE as its maximum.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : values) {
            min = Math.min(min, e.getY());
        }
        return values.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : values) {
            max = Math.max(max, e.getY());
        }
        return values.isEmpty() ? 0f : max;
    }
}
