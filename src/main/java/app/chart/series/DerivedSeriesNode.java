/*
 * Computes its values from a single source node: refresh rebuilds everything, append adds the
 * source's last value, and retract removes it. Each step is then passed on to this node's
 * children.
 */
package app.chart.series;

public abstract class DerivedSeriesNode extends SeriesNode {

    private SeriesNode source;

    /**
     * Moves the node from the old source's children to the new source's children and rebuilds at
     * once; a null source throws at addChild.
     */
    public void setSource(SeriesNode source) {
        if (this.source != null) {
            this.source.removeChild(this);
        }
        this.source = source;
        this.source.addChild(this);

        refresh();
    }

    protected final void refresh() {
        reset();
        for (Double val : this.source.getValues()) {
            addValue(val);
        }

        for (SeriesNode child : getChildren()) {
            child.refresh();
        }
    }

    protected final void append() {
        // Reads only the source's newest value, so the source must already hold it when append
        // arrives.
        addValue(this.source.getValues().get(this.source.getValues().size() - 1));

        for (SeriesNode child : getChildren()) {
            child.append();
        }
    }

    protected final void retract() {
        removeValue(this.source.getValues().get(this.source.getValues().size() - 1));

        for (SeriesNode child : getChildren()) {
            child.retract();
        }
    }

    protected SeriesNode getSource() {
        return source;
    }

    protected abstract void removeValue(Double called);

    protected abstract void addValue(Double called);

    protected abstract void reset();
}
