/*
 * Selects renderable series by tapping them and clears every selection on long press. A confirmed
 * tap is converted to modifier-surface coordinates. The series are then hit-tested in list order,
 * and the first one hit goes through performSelection, which by default toggles its selected
 * state. Whenever series are added to the surface's selected collection, the modifier's
 * selectedSeriesStyle is given to selected series that have no selected style of their own and
 * whose class suits the style. One HitTestInfo and one PointF are reused across taps.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.IStyle;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ListUtil;

import java.util.ArrayList;

/**
 * SeriesSelectionModifier provides a mechanism to set the Style / status of {@link com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries} elements that have {@link IRenderableSeries#setIsSelected(boolean)} set true
 */
public class SeriesSelectionModifier extends GestureModifierBase
{
    private final PointF lastTapPoint;
    /**
     * Shared by every hitTest call, so each series overwrites the previous result before it is
     * checked.
     */
    private final HitTestInfo hitTestInfo;
    private IStyle selectedSeriesStyle;

    public SeriesSelectionModifier()
    {
        lastTapPoint = new PointF(Float.NaN, Float.NaN);
        hitTestInfo = new HitTestInfo();
    }

    //region Protected Methods

    /**
     * A function for any custom selection logic. By default {@link #performSelection(IRenderableSeries)} Toggles the selected state of the IRenderableSeries
     * e.g to implement Multi or Single series selection.
     *
     * @param renderableSeries the logic of performing selection by default toggles the selected state of the IRenderableSeries
     */
    protected void performSelection(IRenderableSeries renderableSeries)
    {
        renderableSeries.setIsSelected(!renderableSeries.getIsSelected());
    }

    public final IStyle getSelectedSeriesStyle()
    {
        return this.selectedSeriesStyle;
    }

    /**
     * Setting the same reference does nothing. Otherwise the new style is offered to the currently
     * selected series, but series that already hold a style keep it, because trySetStyle only
     * fills empty slots.
     */
    public final void setSelectedSeriesStyle(final IStyle value)
    {
        if (this.selectedSeriesStyle == value)
        {
            return;
        }

        this.selectedSeriesStyle = value;

        applySelectedSeriesStyles();
    }

    /**
     * A hit counts only when the result is not empty and isHit is set.
     */
    protected boolean isHitPointValid(HitTestInfo hitTestInfo)
    {
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }

    protected void tryPerformSelection(final PointF endPoint)
    {
        IIxveVioSurface surface = this.getParentSurface();
        if (surface == null)
        {
            return;
        }

        ArrayList<IRenderableSeries> renderableSeries = surface.getRenderableSeries();
        if (renderableSeries == null)
        {
            return;
        }

        // Stops at the first series that is hit, so where series overlap, the one earlier in the
        // list wins.
        for (int i = 0; i < renderableSeries.size(); i++)
        {
            IRenderableSeries renderableSeries1 = renderableSeries.get(i);
            renderableSeries1.hitTest(hitTestInfo, endPoint.x, endPoint.y);

            if (isHitPointValid(hitTestInfo))
            {
                performSelection(renderableSeries1);
                break;
            }
        }
    }

    /**
     * The style is applied only when its styleable type is the series class or a supertype of it
     * (for example, a style for a base series class suits any subclass) and the series has no
     * selected style yet.
     */
    protected void trySetStyle(IRenderableSeries renderableSeries)
    {
        IStyle selectedSeriesStyle = this.selectedSeriesStyle;
        if (selectedSeriesStyle == null)
        {
            return;
        }

        boolean styleIsCompatible = selectedSeriesStyle.getStyleableObjectType().isAssignableFrom(renderableSeries.getClass());

        if (renderableSeries.getSelectedSeriesStyle() == null && styleIsCompatible)
        {
            renderableSeries.setSelectedSeriesStyle(this.selectedSeriesStyle);
        }
    }

    protected void deselectAll()
    {
        final IIxveVioSurface surface = getParentSurface();
        // Works over a copy of the selected series, so changes the surface makes to its selected
        // collection during the loop do not affect the iteration.
        final ArrayList<IRenderableSeries> renderableSeries = new ArrayList<>(surface.getSelectedRenderableSeries());

        if (renderableSeries.isEmpty())
        {
            return;
        }

        final int size = renderableSeries.size();
        for (int i = 0; i < size; i++)
        {
            renderableSeries.get(i).setIsSelected(false);
        }
    }
    //endregion

    //region Private Methods
    private void applySelectedSeriesStyles()
    {
        IIxveVioSurface surface = getParentSurface();
        if (surface == null)
        {
            return;
        }

        for (IRenderableSeries renderableSeries : surface.getSelectedRenderableSeries())
        {
            this.trySetStyle(renderableSeries);
        }
    }
    //endregion

    //region Handling Gestures

    @Override
    public void onLongPress(MotionEvent e)
    {
        super.onLongPress(e);
        deselectAll();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        lastTapPoint.set(e.getX(), e.getY());
        getPointRelativeTo(lastTapPoint, getModifierSurface());
        tryPerformSelection(lastTapPoint);
        return true;
    }

    //endregion

    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args)
    {
        super.onSelectedSeriesCollectionChanged(args);
        
        // Only additions trigger styling; removals alone leave styles as they are.
        if (!ListUtil.isNullOrEmpty(args.getNewItems()))
        {
            applySelectedSeriesStyles();
        }
    }
}
