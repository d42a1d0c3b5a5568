// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.view.View;
import android.widget.FrameLayout;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;

/** Holds a series tooltip as the cursor shows it. */
public class CursorTooltipWrapper extends FrameLayout implements ISeriesTooltip {
    private final ISeriesTooltip tooltip;

    public CursorTooltipWrapper(ISeriesTooltip tooltip) {
        super(((View) tooltip).getContext());
        this.tooltip = tooltip;
        addView((View) tooltip);
    }

    @Override
    public IRenderableSeries getRenderableSeries() {
        return tooltip.getRenderableSeries();
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        tooltip.update(hitTestInfo, interpolate);
    }
}
