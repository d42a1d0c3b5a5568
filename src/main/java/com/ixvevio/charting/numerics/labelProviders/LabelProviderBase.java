/*
 * Keeps one reusable list of formatted major tick labels, which update rebuilds from the axis tick
 * provider.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelProviderBase<T extends IAxisCore> extends AxisProviderBase<T> implements ILabelProvider {

    private final ArrayList<CharSequence> formattedTickLabels = new ArrayList<CharSequence>();

    protected LabelProviderBase(Class<T> axisClass) {
        super(axisClass);
    }

    @Override
    public final List<CharSequence> getFormattedTickLabels() {
        // Returns the live list, which the next update clears and refills.
        return formattedTickLabels;
    }

    protected boolean shouldUpdateTickLabels(DoubleValues ticks) {
        // No labels are produced when there are no major ticks or when the axis has label drawing
        // turned off.
        return ticks.size() > 0 && axis.getDrawLabels();
    }

    @Override
    public void update() {
        final ArrayList<CharSequence> formattedTickLabels = this.formattedTickLabels;
        // Cleared first, so the list is empty whenever labels are skipped.
        formattedTickLabels.clear();

        final DoubleValues majorTicks = axis.getTickProvider().getTicks().getMajorTicks();

        if (shouldUpdateTickLabels(majorTicks)) {
            updateTickLabels(formattedTickLabels, majorTicks);
        }
    }

    protected void updateTickLabels(List<CharSequence> formattedTickLabels, DoubleValues ticks) {
        final int size = ticks.size();
        final double[] items = ticks.getItemsArray();
        for (int i = 0; i < size; i++) {
            // Each tick is boxed to Double before formatting.
            formattedTickLabels.add(formatLabel((Double) items[i]));
        }
    }
}
