/*
 * Combines two sources point by point and acts only on every second notification, counting
 * refresh, append and retract calls together. With one call expected from each source, that means
 * it recomputes after both have updated. The paired values come from the same index of both
 * sources.
 */
package app.chart.series;

public abstract class PairedSeriesNode extends SeriesNode {

    // both sources have to report before this node recomputes
    private static final int PERIOD = 2;

    private SeriesNode left, right;
    /**
     * Counts calls of all three kinds together and is reset after acting; two calls of any kinds
     * trigger the action.
     */
    private int count = 0;

    protected PairedSeriesNode(SeriesNode left, SeriesNode right) {
        this.left = left;
        this.left.addChild(this);
        this.right = right;
        this.right.addChild(this);
    }

    @Override
    public final void refresh() {
        if (((++count) >= PERIOD)) {
            reset();
            // Iterates over the size of the left source and reads the same index on the right, so
            // the right source must hold at least as many values.
            for (int i = 0; i < this.left.getValues().size(); i++) {
                addPoint(this.left.getValues().get(i), this.right.getValues().get(i));
            }

            for (SeriesNode child : getChildren()) {
                child.refresh();
            }

            count = 0;
        }
    }

    @Override
    public final void append() {
        if (((++count) >= PERIOD)) {
            // Pairs the newest value of each source.
            addPoint(this.left.getValues().get(this.left.getValues().size() - 1),
                    this.right.getValues().get(this.right.getValues().size() - 1));

            for (SeriesNode child : getChildren()) {
                child.append();
            }

            count = 0;
        }
    }

    @Override
    public final void retract() {
        if (((++count) >= PERIOD)) {
            removePoint(this.left.getValues().get(this.left.getValues().size() - 1),
                    this.right.getValues().get(this.right.getValues().size() - 1));

            for (SeriesNode child : getChildren()) {
                child.retract();
            }

            count = 0;
        }
    }

    protected abstract void removePoint(Double called, Double called1);

    protected abstract void addPoint(Double called, Double called1);

    protected abstract void reset();
}
