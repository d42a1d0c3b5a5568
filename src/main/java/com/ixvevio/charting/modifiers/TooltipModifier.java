/*
 * Tooltip modifier that adds a cross marker to the tooltip handling of TooltipModifierBase. Theme,
 * attach, clear and master touch calls go to the base first and then to the cross behavior, while
 * detach releases the cross behavior before the base. updateCurrentPoint decides where the tooltip
 * point sits: midway between two fingers, or at one finger shifted by a custom offset or by the
 * marker placement and offset distance.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.CrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class TooltipModifier extends TooltipModifierBase
{
    /**
     * Draws the cross marker; only master touch events reach it, while slave events go to the
     * tooltip behavior alone through the base.
     */
    private final CrossDrawableBehavior<?> crossBehavior;

    public TooltipModifier()
    {
        // Each shorter constructor fills in one default: a new cross behavior, then the default
        // tooltip container layout, then a tooltip behavior built from that layout.
        this(new CrossDrawableBehavior<>(TooltipModifier.class));
    }

    public TooltipModifier(CrossDrawableBehavior<?> crossBehavior)
    {
        this(crossBehavior, R.layout.ixvevio_default_tooltip_modifier_tooltip_container);
    }

    public TooltipModifier(CrossDrawableBehavior<?> crossBehavior, int tooltipContainerLayout)
    {
        this(new TooltipBehavior<>(TooltipModifier.class, tooltipContainerLayout), crossBehavior);
    }

    protected TooltipModifier(TooltipBehavior<?> tooltipBehavior, CrossDrawableBehavior<?> crossBehavior)
    {
        super(tooltipBehavior);

        this.crossBehavior = crossBehavior;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);
        // The marker paint is set up from the cross pointer line style before the cross behavior
        // applies the theme itself.
        themeProvider.getCrossPointerLineStyle().initPaint(this.crossBehavior.tooltipPointMarkerPaint);
        this.crossBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        super.attachTo(services);

        // Attached as enabled (true), whereas the tooltip behavior's enabled state follows
        // showTooltip in the base.
        ModifierBehavior.attachTo(crossBehavior, this, true);
    }

    @Override
    protected void clearAll()
    {
        super.clearAll();

        crossBehavior.clear();
    }

    @Override
    public void detach()
    {
        crossBehavior.detach();

        super.detach();
    }

    /**
     * When non-null, replaces the placement-based shift with this per-axis offset, which is
     * converted from device independent pixels.
     */
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;

    /**
     * Distance in device independent pixels used for the placement-based shift.
     */
    private float offset = 50;

    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    public PointF getCustomPointOffset()
    {
        return this.customPointOffset;
    }

    public Placement getMarkerPlacement()
    {
        return this.markerPlacement;
    }

    public float getOffset()
    {
        return offset;
    }

    public final Paint getTooltipPointMarkerPaint()
    {
        return crossBehavior.tooltipPointMarkerPaint;
    }

    public TooltipPosition getTooltipPosition()
    {
        return this.tooltipPosition;
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF position)
    {
        super.handleMasterTouchDownEvent(position);

        crossBehavior.onBeginUpdate(position, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF position)
    {
        super.handleMasterTouchMoveEvent(position);

        crossBehavior.onUpdate(position, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF position)
    {
        super.handleMasterTouchUpEvent(position);

        crossBehavior.onEndUpdate(position, true);
    }

    public void setCustomPointOffset(PointF value)
    {
        this.customPointOffset = value;
    }

    public void setMarkerPlacement(Placement markerPlacement)
    {
        this.markerPlacement = markerPlacement;
    }

    public void setOffset(float offset)
    {
        this.offset = offset;
    }

    public void setTooltipPosition(TooltipPosition value)
    {
        this.tooltipPosition = value;
    }

    @Override
    protected void updateCurrentPoint(PointF currentPoint, ModifierTouchEventArgs args)
    {
        final PointF point;

        // With two fingers the tooltip sits at their midpoint and no offset is applied; otherwise
        // the first pointer is shifted by customPointOffset or by markerPlacement and offset.
        if (args.e.getPointerCount() == 2)
        {
            point = ShiftTooltipHelper.getMidpoint(
                    args.e.getX(0),
                    args.e.getY(0),
                    args.e.getX(1),
                    args.e.getY(1));
        }
        else
        {
            point = new PointF(args.e.getX(), args.e.getY());
            // The transformer is fetched from the attached services on every update, so this path
            // needs the modifier to be attached.
            final IDisplayMetricsTransformer displayMetricsTransformer = getServices().getService(IDisplayMetricsTransformer.class);
            ShiftTooltipHelper.shiftPoint(point, displayMetricsTransformer, this.customPointOffset, this.markerPlacement, this.offset);
        }

        currentPoint.set(point.x, point.y);

        getPointRelativeTo(currentPoint, this.getModifierSurface());
    }
}
