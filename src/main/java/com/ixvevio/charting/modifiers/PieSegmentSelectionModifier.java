/*
 * Toggles the selection of pie segments by tap and clears all selection on long press. A confirmed
 * single tap is translated to modifier-surface coordinates, and each renderable series is
 * hit-tested in list order; the first valid hit flips that segment's selected flag. An optional
 * selected-segment style is applied to the selected segments of selected series when the style
 * changes and when new segments enter a selected-segments collection. It is never applied to a
 * segment that already has a selected style, or when the style's styleable type does not accept
 * the segment's class.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.IStyle;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ListUtil;

import java.util.ArrayList;

public class PieSegmentSelectionModifier extends PieChartGestureModifierBase {

    /**
     * Reused for every tap so that no PointF is allocated per gesture; it holds NaN until the
     * first tap.
     */
    private final PointF tapPoint = new PointF(Float.NaN, Float.NaN);
    /**
     * Shared across all series, and each hitTest call overwrites its contents.
     */
    private final PieHitTestInfo hitTestInfo = new PieHitTestInfo();
    /**
     * Null means no style is pushed to segments.
     */
    private IStyle segmentStyle;

    public final IStyle getSelectedSegmentStyle() {
        return segmentStyle;
    }


    public final void setSelectedSegmentStyle(IStyle selectedSegmentStyle) {
        if (this.segmentStyle == selectedSegmentStyle) {
            return;
        }

        this.segmentStyle = selectedSegmentStyle;
        // Segments that were already styled keep their style, because trySetStyle only fills a
        // selected-segment style that is null.
        applyStyleToSelectedSegments();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        tapPoint.set(e.getX(), e.getY());
        getPointRelativeTo(tapPoint, getModifierSurface());

        tryPerformSelection(tapPoint);

        // Always returns true, even when no segment was hit.
        return true;
    }

    protected void tryPerformSelection(final PointF point) {
        final ISciPieChartSurface swca = getParentSurface();

        // While detached the parent surface is null and the tap does nothing.
        if (swca != null) {
            final ArrayList<IPieRenderableSeries> renderableSeries = swca.getRenderableSeries();

            if (renderableSeries != null) {
                for (int i = 0; i < renderableSeries.size(); i++) {
                    final IPieRenderableSeries rs = renderableSeries.get(i);

                    rs.hitTest(hitTestInfo, point.x, point.y);

                    if (isHitPointValid(hitTestInfo)) {
                        // The hit segment index is used directly as a position in the series'
                        // segment collection.
                        final int segmentIndex = hitTestInfo.segmentIndex;
                        final ArrayList<IPieSegment> segments = rs.getSegmentsCollection();

                        if (segments != null) {
                            final IPieSegment segment = segments.get(segmentIndex);
                            segment.setIsSelected(!segment.getIsSelected());
                            // Returning after the first toggle means only one segment changes per
                            // tap. If two series both hit the point, only the one earlier in the
                            // list toggles.
                            return;
                        }
                    }
                }
            }
        }
    }

    protected void deselectAll() {
        final ISciPieChartSurface swca = getParentSurface();

        // The parent surface is not null-checked, so this must only run while attached.
        final ArrayList<IPieRenderableSeries> selectedRenderableSeries = new ArrayList<>(swca.getSelectedRenderableSeries()); //list will be cleared as all series will change this property to false through the onChanged method

        if (selectedRenderableSeries.isEmpty()) return;

        // Each selected series is deselected first, and then every one of its segments is
        // deselected, whether or not it was selected.
        for (int i = 0, count = selectedRenderableSeries.size(); i < count; i++) {
            IPieRenderableSeries rs = selectedRenderableSeries.get(i);
            rs.setIsSelected(false);

            final ArrayList<IPieSegment> segments = rs.getSegmentsCollection();

            if (!ListUtil.isNullOrEmpty(segments)) {
                for (int j = 0, segCount = segments.size(); j < segCount; j++) {
                    final IPieSegment segment = segments.get(j);
                    segment.setIsSelected(false);
                }
            }
        }
    }

    protected boolean isHitPointValid(final PieHitTestInfo hitTestInfo) {
        // A hit needs both non-empty hit-test info and the isHit flag set.
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }

    private void applyStyleToSelectedSegments() {
        final ISciPieChartSurface swca = getParentSurface();

        if (swca != null) {
            for (IPieRenderableSeries rs : swca.getSelectedRenderableSeries()) {
                // Only segments in the selected-segments collection of a selected series are
                // considered, so unselected segments never receive the style.
                for (IPieSegment segment : rs.getSelectedSegmentsCollection()) {
                    trySetStyle(segment);
                }
            }
        }
    }

    protected void trySetStyle(final IPieSegment segment) {
        if (segmentStyle != null) {
            // The style applies when its styleable type is the segment's class or a supertype of
            // it. For example, a style typed to an interface the segment implements passes, while
            // one typed to an unrelated class does not.
            boolean isCompatible = segmentStyle.getStyleableObjectType().isAssignableFrom(segment.getClass());

            if (segment.getSelectedSegmentStyle() == null && isCompatible) {
                //only set style if user chart does not set it and object type will not crash
                segment.setSelectedSegmentStyle(segmentStyle);
            }
        }
    }


    @Override
    public void onSelectedSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> segmentsRenderableSeries) {
        super.onSelectedSegmentsCollectionChanged(segmentsRenderableSeries);

        // Only additions trigger styling, not removals. Styling then walks every selected segment,
        // not just the newly added ones, relying on the null check to skip segments already
        // styled.
        if (!ListUtil.isNullOrEmpty(segmentsRenderableSeries.getNewItems())) {
            applyStyleToSelectedSegments();
        }
    }


    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

        // Deselection runs after the base long-press handling.
        deselectAll();
    }
}
