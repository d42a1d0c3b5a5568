/*
 * Base node of a series dependency graph: a node holds its children and notifies them through
 * refresh, append and retract.
 */
package app.chart.series;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class SeriesNode {
    /**
     * A HashSet holds each child once, in no defined order.
     */
    private Set<SeriesNode> children = new HashSet<>();

    protected void addChild(SeriesNode child) {
        children.add(child);
    }

    protected void removeChild(SeriesNode child) {
        children.remove(child);
    }

    protected Set<SeriesNode> getChildren() {
        return children;
    }

    public abstract String getName();

    public abstract ArrayList<Double> getValues();

    protected abstract void refresh();

    protected abstract void append();

    protected abstract void retract();
}
