// Stand-in for the charting library's missing core.
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IAttachable;

/**
 * Lays a chart out: the outer axes take the room they measured on each side, the series area gets
 * the rest, and the inner axes lie along its edges.
 */
public class DefaultLayoutManager implements IAttachable {
    public final AxisLayoutStrategyBase leftOuterAxesLayoutStrategy;
    public final AxisLayoutStrategyBase rightOuterAxesLayoutStrategy;
    public final AxisLayoutStrategyBase topOuterAxesLayoutStrategy;
    public final AxisLayoutStrategyBase bottomOuterAxesLayoutStrategy;
    public final AxisLayoutStrategyBase leftInnerAxesLayoutStrategy;
    public final AxisLayoutStrategyBase rightInnerAxesLayoutStrategy;
    public final AxisLayoutStrategyBase topInnerAxesLayoutStrategy;
    public final AxisLayoutStrategyBase bottomInnerLayoutStrategy;

    protected IIxveVioSurface parentSurface;
    private final ChartLayoutState chartLayoutState = new ChartLayoutState();
    private boolean attached;

    public DefaultLayoutManager() {
        this(new LeftAlignmentOuterAxisLayoutStrategy(), new RightAlignmentOuterAxisLayoutStrategy(),
                new HorizontalStrategy(true), new HorizontalStrategy(false),
                new LeftAlignmentOuterAxisLayoutStrategy(), new RightAlignmentOuterAxisLayoutStrategy(),
                new HorizontalStrategy(true), new HorizontalStrategy(false));
    }

    public DefaultLayoutManager(AxisLayoutStrategyBase leftOuter, AxisLayoutStrategyBase rightOuter,
                                AxisLayoutStrategyBase topOuter, AxisLayoutStrategyBase bottomOuter,
                                AxisLayoutStrategyBase leftInner, AxisLayoutStrategyBase rightInner,
                                AxisLayoutStrategyBase topInner, AxisLayoutStrategyBase bottomInner) {
        leftOuterAxesLayoutStrategy = leftOuter;
        rightOuterAxesLayoutStrategy = rightOuter;
        topOuterAxesLayoutStrategy = topOuter;
        bottomOuterAxesLayoutStrategy = bottomOuter;
        leftInnerAxesLayoutStrategy = leftInner;
        rightInnerAxesLayoutStrategy = rightInner;
        topInnerAxesLayoutStrategy = topInner;
        bottomInnerLayoutStrategy = bottomInner;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        parentSurface = services.getService(IIxveVioSurface.class);
        attached = true;
    }

    @Override
    public void detach() {
        parentSurface = null;
        attached = false;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    /** Sorts the surface's axes into the outer strategies by their alignment. */
    private void assignAxes() {
        final AxisLayoutStrategyBase[] all = {leftOuterAxesLayoutStrategy, rightOuterAxesLayoutStrategy, topOuterAxesLayoutStrategy,
                bottomOuterAxesLayoutStrategy, leftInnerAxesLayoutStrategy, rightInnerAxesLayoutStrategy, topInnerAxesLayoutStrategy, bottomInnerLayoutStrategy};
        for (AxisLayoutStrategyBase strategy : all) strategy.clearAxes();
        if (parentSurface == null) return;
        for (IAxis axis : parentSurface.getXAxes()) place(axis, true);
        for (IAxis axis : parentSurface.getYAxes()) place(axis, false);
    }

    private void place(IAxis axis, boolean isXAxis) {
        switch (axis.getAxisAlignment()) {
            case Left:
                leftOuterAxesLayoutStrategy.addAxis(axis);
                break;
            case Right:
                rightOuterAxesLayoutStrategy.addAxis(axis);
                break;
            case Top:
                topOuterAxesLayoutStrategy.addAxis(axis);
                break;
            case Bottom:
                bottomOuterAxesLayoutStrategy.addAxis(axis);
                break;
            default:
                (isXAxis ? bottomOuterAxesLayoutStrategy : rightOuterAxesLayoutStrategy).addAxis(axis);
        }
    }

    /** Lays the chart out in the given size; the size left for the series area. */
    public Size onLayoutChart(int width, int height) {
        assignAxes();
        chartLayoutState.clear();
        leftOuterAxesLayoutStrategy.measureAxes(width, height, chartLayoutState);
        rightOuterAxesLayoutStrategy.measureAxes(width, height, chartLayoutState);
        topOuterAxesLayoutStrategy.measureAxes(width, height, chartLayoutState);
        bottomOuterAxesLayoutStrategy.measureAxes(width, height, chartLayoutState);
        final int left = chartLayoutState.leftOuterAreaSize;
        final int top = chartLayoutState.topOuterAreaSize;
        final int right = Math.max(left, width - chartLayoutState.rightOuterAreaSize);
        final int bottom = Math.max(top, height - chartLayoutState.bottomOuterAreaSize);
        leftOuterAxesLayoutStrategy.layoutAxes(0, top, left, bottom);
        rightOuterAxesLayoutStrategy.layoutAxes(right, top, width, bottom);
        topOuterAxesLayoutStrategy.layoutAxes(left, 0, right, top);
        bottomOuterAxesLayoutStrategy.layoutAxes(left, bottom, right, height);
        return new Size(right - left, bottom - top);
    }

    /** Axes above or below the series area, stacked outwards. */
    private static final class HorizontalStrategy extends AxisLayoutStrategyBase {
        private final boolean above;

        HorizontalStrategy(boolean above) {
            this.above = above;
        }

        @Override
        public void addAxis(IAxis axis) {
            super.addAxis(axis);
            axis.setOrientation(0);
        }

        private static int size(AxisLayoutState state) {
            return state.axisSize + state.additionalTopSize + state.additionalBottomSize;
        }

        @Override
        public void measureAxes(int desiredWidth, int desiredHeight, ChartLayoutState chartLayoutState) {
            int total = 0;
            for (int i = 0; i < axes.size(); i++) total += size(axes.get(i).getAxisLayoutState());
            if (above) chartLayoutState.topOuterAreaSize = total;
            else chartLayoutState.bottomOuterAreaSize = total;
        }

        @Override
        public void layoutAxes(int left, int top, int right, int bottom) {
            int offset = above ? bottom : top;
            for (int i = 0; i < axes.size(); i++) {
                final IAxis axis = axes.get(i);
                final int s = size(axis.getAxisLayoutState());
                if (above) {
                    axis.layoutArea(left, offset - s, right, offset);
                    offset -= s;
                } else {
                    axis.layoutArea(left, offset, right, offset + s);
                    offset += s;
                }
            }
        }
    }
}
