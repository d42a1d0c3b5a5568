// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

import java.util.ArrayList;
import java.util.List;

/** A tooltip behavior that follows one or more vertical slices through the chart. */
public abstract class VerticalSliceBehaviorBase<T extends IChartModifier> extends TooltipBehaviorBase<T> {
    protected final List<Slice> slices = new ArrayList<>();

    protected VerticalSliceBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }

    public final List<Slice> getSlices() {
        return slices;
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged() {
    }
}
