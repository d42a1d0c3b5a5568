// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;

/** Works out the ticks of its axis for the visible range. */
public abstract class TickProvider extends AxisProviderBase<IAxisCore> {
    private final AxisTicks ticks = new AxisTicks();

    protected TickProvider() {
        super(IAxisCore.class);
    }

    public final AxisTicks getTicks() {
        return ticks;
    }

    /** Works the ticks out again; labels of lower culling priority give way first, major ticks in order. */
    public void update() {
        ticks.clear();
        if (axis == null) return;
        updateTicks(ticks.getMinorTicks(), ticks.getMajorTicks());
        final int count = ticks.getMajorTicks().size();
        ticks.getCullingPriorities().setSize(count);
        final int[] priorities = ticks.getCullingPriorities().getItemsArray();
        for (int i = 0; i < count; i++) priorities[i] = i % 2 == 0 ? 1 : 0;
    }

    protected abstract void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks);
}
