package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.DrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartCrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartTooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * PieChartTooltipModifier provides a rich tooltip displayed on a pie chart whenever
 * a point on its renderableSeries is touched.
 *  For PieChart, the tooltip is displayed for the Segment (slice) that is touched
 */
public class PieChartTooltipModifier extends PieChartTooltipModifierBase {

    /**
     * Default offset (in pixels) between the touch point and the tooltip container
     */
    private float offset = 50f;

    /**
     * The custom point offset which shifts the tooltip positions
     */
    private PointF customPointOffset = null;

    /**
     * The placement of the tooltip marker relative to the touch point. See {@link #setMarkerPlacement(Placement)}
     */
    private Placement markerPlacement = Placement.Top;

    /**
     * The position of the tooltip container on the surface at the touched coordinate. See {@link #setTooltipPosition(TooltipPosition)}
     */
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;


    /**
     * Get a reference to the Paint used to draw the tooltip marker point
     *
     * @return the {@link Paint} that draws the tooltip marker point
     */
    public final Paint getTooltipPointMarkerPaint() {
        return tooltipPointMarkerPaint;
    }

    /**
     * Backing field for {@link #getTooltipPointMarkerPaint()}
     */
    private final Paint tooltipPointMarkerPaint = new Paint();

    /**
     * Behavior which draws the cross pointer
     */
    private final DrawableBehavior<?> drawableBehavior;

    /**
     * Creates an instance of {@link PieChartTooltipModifier} with the default cross drawable behavior
     *
     */
    public PieChartTooltipModifier() {
        // Default uses the cross pointer drawable and the default tooltip container layout.
        this(new PieChartCrossDrawableBehavior(PieChartTooltipModifier.class));
    }

    public PieChartTooltipModifier(final DrawableBehavior<?> drawableBehavior) {
        this(drawableBehavior, R.layout.ixvevio_default_tooltip_modifier_tooltip_container);
    }

    public PieChartTooltipModifier(final DrawableBehavior<?> drawableBehavior, int layoutId) {
        this(new PieChartTooltipBehavior(PieChartTooltipModifier.class, layoutId), drawableBehavior);
    }

    protected PieChartTooltipModifier(final PieChartTooltipBehavior<?> tooltipBehavior, final DrawableBehavior<?> drawableBehavior) {
        super(tooltipBehavior);
        this.drawableBehavior = drawableBehavior;
    }


    public PointF getCustomPointOffset() {
        return customPointOffset;
    }

    public Placement getMarkerPlacement() {
        return markerPlacement;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The tooltip point marker paint takes the theme's cross pointer line style, so it follows
        // theme changes.
        themeProvider.getCrossPointerLineStyle().initPaint(tooltipPointMarkerPaint);
        drawableBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);
        // Attached after the tooltip behavior set up by the base class; the drawable is always
        // enabled, whatever the show tooltip flag says.
        ModifierBehavior.attachTo(drawableBehavior, this, true);
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        drawableBehavior.clear();
    }

    @Override
    public void detach() {
        // The drawable is detached before super.detach, while the modifier's services are still
        // attached.
        drawableBehavior.detach();
        super.detach();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        // The tooltip behavior updates first, then the cross drawable, for the same point.
        super.handleMasterTouchDownEvent(point);

        drawableBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        super.handleMasterTouchMoveEvent(point);

        drawableBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        super.handleMasterTouchUpEvent(point);

        drawableBehavior.onEndUpdate(point, true);
    }

    public void setCustomPointOffset(PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public void setMarkerPlacement(Placement markerPlacement) {
        this.markerPlacement = markerPlacement;
    }

    /**
     * Updates the passed point from the touch event: the midpoint of two pointers, or the shifted touch point,
     * translated relative to the modifier surface.
     *
     * @param point     the point to update
     * @param eventArgs the {@link ModifierTouchEventArgs} of the touch operation
     */
    @Override
    protected void updateCurrentPoint(PointF point, ModifierTouchEventArgs eventArgs) {
        final PointF result;

        // With exactly two pointers the tooltip sits at their midpoint and the offset and
        // placement are ignored; with one pointer, or three or more, the first pointer is shifted
        // instead.
        if (eventArgs.e.getPointerCount() == 2) {
            result = ShiftTooltipHelper.getMidpoint(eventArgs.e.getX(0), eventArgs.e.getY(0), eventArgs.e.getX(1), eventArgs.e.getY(1));
        } else {
            result = new PointF(eventArgs.e.getX(), eventArgs.e.getY());
            // Shifts the point by customPointOffset when set, otherwise by offset according to
            // markerPlacement, scaled by the display metrics transformer.
            ShiftTooltipHelper.shiftPoint(result, this.getServices().getService(IDisplayMetricsTransformer.class), customPointOffset, markerPlacement, this.offset);
        }

        point.set(result.x, result.y);
        // Maps the point from the surface coordinates of the touch event into the modifier surface
        // coordinates; the result is written into point in place.
        getPointRelativeTo(point, getModifierSurface());
    }

    public void setTooltipPosition(TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    public TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }
}
