/*
 * Keeps the left and right outer axis areas of several chart surfaces at the same width, so their
 * plot areas line up vertically. Adding a surface wraps its DefaultLayoutManager in a
 * SyncLayoutManager whose left and right outer strategies measure normally, report their own size
 * into the group's maps, and then widen the chart layout state to the group maximum. After each
 * surface's layout pass, every manager in the group compares the size it last applied with the
 * current maximum and marks its surface invalid if they differ. Removing a surface drops its map
 * entries and restores the wrapped manager; the cached maxima are only recomputed on the next
 * update call.
 */
package com.ixvevio.charting.visuals.synchronization;

import com.ixvevio.charting.layoutManagers.ChartLayoutState;
import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.LeftAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.layoutManagers.RightAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.HashMap;

public class IxveVioVerticalGroup {
    /**
     * One entry per surface in the group; updateAllLayouts walks this list after any member
     * finishes a layout pass.
     */
    private final ArrayList<SyncLayoutManager> layoutManagers = new ArrayList<>();

    /**
     * Natural (unwidened) right outer area size most recently measured by each surface's strategy,
     * keyed by the strategy instance; maxRightSize is the largest value here.
     */
    private final HashMap<RightAreaSyncStrategy, Integer> rightAreaSizes = new HashMap<>();
    private final HashMap<LeftAreaSyncStrategy, Integer> leftAreaSizes = new HashMap<>();

    /**
     * Cached maxima of the two maps, 0 while the maps are empty; measureAxes widens to them and
     * invalidateIfChanged compares against them.
     */
    private int maxRightSize;
    private int maxLeftSize;

    /**
     * Adds the surface to the current vertical group. Vertical group is used to synchronize
     * XAxes of the surfaces and adds margins in order to ensure that surfaces are aligned
     * by the X axis.
     *
     * @param surface The surface.
     */
    public void addSurfaceToGroup(IxveVioSurface surface) {

        // A fresh pair of strategies per surface, so each map entry belongs to exactly one surface
        // and can be removed by identity later.
        LeftAreaSyncStrategy leftAxisLayoutStrategy = new LeftAreaSyncStrategy();
        RightAreaSyncStrategy rightAxisLayoutStrategy = new RightAreaSyncStrategy();
        // The surface's current manager must be a DefaultLayoutManager; its top, bottom and inner
        // strategies are reused by the wrapper.
        final DefaultLayoutManager defaultLayoutManager = Guard.instanceOf(
                surface.getLayoutManager(),
                DefaultLayoutManager.class);
        final SyncLayoutManager syncLayoutManager = new SyncLayoutManager(
                defaultLayoutManager,
                leftAxisLayoutStrategy,
                rightAxisLayoutStrategy);

        // Seeding with 0 registers the surface before its first measure without raising either
        // maximum, since maxValue starts from 0.
        leftAreaSizes.put(leftAxisLayoutStrategy, 0);
        rightAreaSizes.put(rightAxisLayoutStrategy, 0);

        layoutManagers.add(syncLayoutManager);

        // From here on the surface lays out through the wrapper, which feeds this group's shared
        // sizes.
        surface.setLayoutManager(syncLayoutManager);
    }

    /**
     * Removes the surface from the current synchronization group and restores its
     * original layout manager.
     */
    public void removeSurfaceFromGroup(IxveVioSurface surface) {
        // The surface must currently use a SyncLayoutManager, as set by addSurfaceToGroup; its
        // strategies are the keys to remove.
        final SyncLayoutManager syncLayoutManager =
                Guard.instanceOf(surface.getLayoutManager(), SyncLayoutManager.class);
        leftAreaSizes.remove(syncLayoutManager.leftStrategy);
        rightAreaSizes.remove(syncLayoutManager.rightStrategy);

        layoutManagers.remove(syncLayoutManager);
        // Gives back the manager that was wrapped when the surface was added.
        surface.setLayoutManager(syncLayoutManager.baseLayoutManager);
    }

    /**
     * Called from RightAreaSyncStrategy.measureAxes with the natural size, then recomputes the
     * maximum over every surface. Example: sizes 40 and 55 give 55; if the 55 surface later
     * measures 30, the maximum falls to 40.
     */
    static void updateRightAreaSize(
            IxveVioVerticalGroup verticalGroup,
            RightAreaSyncStrategy strategy,
            int rightOuterAreaSize) {
        verticalGroup.rightAreaSizes.put(strategy, rightOuterAreaSize);
        verticalGroup.maxRightSize = maxValue(verticalGroup.rightAreaSizes);
    }

    /**
     * Left-side counterpart of updateRightAreaSize, feeding maxLeftSize.
     */
    static void updateLeftAreaSize(
            IxveVioVerticalGroup verticalGroup,
            LeftAreaSyncStrategy strategy,
            int leftOuterAreaSize) {
        verticalGroup.leftAreaSizes.put(strategy, leftOuterAreaSize);
        verticalGroup.maxLeftSize = maxValue(verticalGroup.leftAreaSizes);
    }

    /**
     * Runs after any member's layout so that the others notice a changed maximum and lay out
     * again.
     */
    static void updateAllLayouts(IxveVioVerticalGroup verticalGroup) {
        for (SyncLayoutManager layoutManager : verticalGroup.layoutManagers) {
            layoutManager.invalidateIfChanged();
        }
    }

    /**
     * Starts at 0, so an empty map yields 0 and negative sizes never lower the result below 0.
     */
    private static int maxValue(HashMap<?, Integer> map) {
        int max = 0;
        for (Integer value : map.values()) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * Behaves like the wrapped DefaultLayoutManager except that its left and right outer
     * strategies are the group's sync strategies.
     */
    private class SyncLayoutManager extends DefaultLayoutManager {
        private final DefaultLayoutManager baseLayoutManager;
        private final LeftAreaSyncStrategy leftStrategy;
        private final RightAreaSyncStrategy rightStrategy;

        public SyncLayoutManager(
                DefaultLayoutManager baseLayoutManager,
                LeftAreaSyncStrategy leftStrategy,
                RightAreaSyncStrategy rightStrategy) {
            // Only the two outer side strategies are replaced; the top and bottom outer and all
            // four inner strategies are shared with the base manager.
            super(leftStrategy,
                    rightStrategy,
                    baseLayoutManager.topOuterAxesLayoutStrategy,
                    baseLayoutManager.bottomOuterAxesLayoutStrategy,
                    baseLayoutManager.leftInnerAxesLayoutStrategy,
                    baseLayoutManager.rightInnerAxesLayoutStrategy,
                    baseLayoutManager.topInnerAxesLayoutStrategy,
                    baseLayoutManager.bottomInnerLayoutStrategy);

            // Kept so removeSurfaceFromGroup can restore it.
            this.baseLayoutManager = baseLayoutManager;
            this.leftStrategy = leftStrategy;
            this.rightStrategy = rightStrategy;
        }

        @Override
        public Size onLayoutChart(int width, int height) {
            // Layout runs first so this surface's strategies have pushed their sizes into the
            // group before the other members are checked.
            final Size size = super.onLayoutChart(width, height);
            updateAllLayouts(IxveVioVerticalGroup.this);
            return size;
        }

        /**
         * lastLeftSize and lastRightSize are the widths this surface applied in its last measure.
         * Example: it applied 40, another surface then measured 55, so 40 != 55 and the surface is
         * invalidated; its next measure applies 55 and the check then passes.
         */
        public final void invalidateIfChanged() {
            if (leftStrategy.lastLeftSize != maxLeftSize
                    || rightStrategy.lastRightSize != maxRightSize) {
                parentSurface.invalidateElement();
            }
        }
    }

    private class RightAreaSyncStrategy extends RightAlignmentOuterAxisLayoutStrategy {
        /**
         * Width actually written to chartLayoutState in the last measure, after widening.
         */
        private int lastRightSize;

        @Override
        public void measureAxes(int desiredWidth,
                                int desiredHeight,
                                ChartLayoutState chartLayoutState) {
            super.measureAxes(desiredWidth, desiredHeight, chartLayoutState);
            // Reports the natural size before widening, so the group maximum can shrink when the
            // widest surface gets narrower.
            updateRightAreaSize(
                    IxveVioVerticalGroup.this,
                    this,
                    chartLayoutState.rightOuterAreaSize);
            // Widens to the group maximum and remembers the result. Example: natural 30 with
            // maximum 55 stores 55 in both.
            lastRightSize = chartLayoutState.rightOuterAreaSize =
                    Math.max(chartLayoutState.rightOuterAreaSize, maxRightSize);
        }
    }

    private class LeftAreaSyncStrategy extends LeftAlignmentOuterAxisLayoutStrategy {
        private int lastLeftSize;

        @Override
        public void measureAxes(int desiredWidth,
                                int desiredHeight,
                                ChartLayoutState chartLayoutState) {
            super.measureAxes(desiredWidth, desiredHeight, chartLayoutState);
            updateLeftAreaSize(
                    IxveVioVerticalGroup.this,
                    this,
                    chartLayoutState.leftOuterAreaSize);
            // Same widening for the left area: natural 20 with a maximum of 35 applies 35.
            lastLeftSize = chartLayoutState.leftOuterAreaSize =
                    Math.max(chartLayoutState.leftOuterAreaSize, maxLeftSize);
        }
    }
}
