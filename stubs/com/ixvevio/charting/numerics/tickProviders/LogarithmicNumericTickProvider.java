// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.LogarithmicDeltaCalculator;
import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.model.IRange;

/** Major ticks at powers of the logarithmic base, stepped by the exponent delta; minor ticks between them. */
public class LogarithmicNumericTickProvider extends TickProvider {
    private final LogarithmicDeltaCalculator deltaCalculator = new LogarithmicDeltaCalculator();

    @Override
    protected void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks) {
        final IRange range = axis.getVisibleRange();
        if (range == null || !range.getIsDefined() || !(axis instanceof ILogarithmicNumericAxis)) return;
        final double min = range.getMinAsDouble();
        final double max = range.getMaxAsDouble();
        if (!(min > 0) || !(max > min)) return;
        final double base = ((ILogarithmicNumericAxis) axis).getLogarithmicBase();
        deltaCalculator.setLogarithmicBase(base);
        final IAxisDelta<Double> delta = deltaCalculator.getDeltaFromRange(min, max, axis.getMinorsPerMajor(), axis.getMaxAutoTicks());
        final double step = delta.getMajorDelta();
        if (!(step > 0)) return;
        final double logMin = Math.log(min) / Math.log(base);
        final double logMax = Math.log(max) / Math.log(base);
        for (double e = Math.ceil(logMin / step) * step; e <= logMax + 1E-9; e += step) {
            final double major = Math.pow(base, e);
            majorTicks.add(major);
            final double next = Math.pow(base, e + step);
            final double minorStep = (next - major) / Math.max(axis.getMinorsPerMajor(), 1);
            for (int i = 1; i < axis.getMinorsPerMajor(); i++) {
                final double minor = major + i * minorStep;
                if (minor <= max) minorTicks.add(minor);
            }
        }
    }
}
