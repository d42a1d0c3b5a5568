package com.ixvevio.charting.modifiers;

import android.graphics.Paint;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.RolloverBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * RolloverModifier provides a rollover line with rollover point markers and axis markers
 *
 * A Rollover line follows the user touch movement with rollover point markers on series
 *
 * The vertical line paint is initialized from the theme's rollover line style
 */
public class RolloverModifier extends TooltipModifierWithAxisLabelsBase {

    /**
     * The {@link Paint} returned by {@link #getVerticalLinePaint()}
     */
    private final Paint verticalLinePaint = new Paint();

    /**
     * The setter returns early when the value is unchanged.
     */
    private boolean drawVerticalLine = true;

    public RolloverModifier() {
        // Default uses the rollover behavior and the axis tooltip behavior, both tagged with this
        // modifier class.
        this(new RolloverBehavior(RolloverModifier.class), new AxisTooltipsBehavior(RolloverModifier.class));
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // The vertical line paint is re-initialized from the theme each time a theme is applied,
        // replacing earlier changes to it.
        themeProvider.getRolloverLineStyle().initPaint(verticalLinePaint);
    }

    /**
     * Gets the reference to the vertical line {@link Paint}
     *
     * @return the exposed vertical line {@link Paint}
     */
    public final Paint getVerticalLinePaint() {
        return verticalLinePaint;
    }

    /**
     * Gets whether to draw the vertical line between the rollover marker and axes
     *
     * @return if <b>true</b>, a vertical line will be drawn between the rollover marker and axes
     */
    public final boolean getDrawVerticalLine() {
        return drawVerticalLine;
    }

    /**
     * Sets whether to draw the vertical line between the rollover marker and axes
     *
     * @param drawVerticalLine the boolean value. If <b>true</b>, a vertical line will be drawn between the rollover marker and axes
     */
    public final void setDrawVerticalLine(boolean drawVerticalLine) {
        if (this.drawVerticalLine == drawVerticalLine) {
            return;
        }

        this.drawVerticalLine = drawVerticalLine;
    }

    protected RolloverModifier(final RolloverBehavior<?> tooltipBehavior, AxisTooltipsBehaviorBase<?> axisTooltipsBehavior) {
        super(tooltipBehavior, axisTooltipsBehavior);
    }

    @Override
    protected ObservableCollection<IAxis> getYAxesWithOverlays() {
        // Returns null, so no Y axes with overlays are supplied to the base class by this
        // modifier.
        return null;
    }
}
