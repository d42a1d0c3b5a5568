/*
 * A numeric range helper for a logarithmic axis that applies grow-by margins in log space, so the
 * padding scales with powers of the base rather than raw values. attachTo requires the resolved
 * axis to be an ILogarithmicNumericAxis and caches it, and detach clears it, so growBy needs a
 * prior attachTo.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public class LogarithmicRangeCalculationHelper extends NumericRangeCalculationHelper {
    private ILogarithmicNumericAxis logarithmicAxis;

    @Override
    public void attachTo(IServiceContainer container) {
        super.attachTo(container);
        logarithmicAxis = Guard.instanceOfAndNotNull(axis, ILogarithmicNumericAxis.class);
    }

    @Override
    public void detach() {
        super.detach();
        logarithmicAxis = null;
    }

    @Override
    protected void growBy(IRange<Double> range, IRange<Double> growBy) {
        final double base = logarithmicAxis.getLogarithmicBase();

        final double logMin = DoubleUtil.log(range.getMin(), base);
        final double logMax = DoubleUtil.log(range.getMax(), base);
        final double delta = logMax - logMin;

        // Example: base 10 and a range of 10..1000 give logMin 1, logMax 3 and delta 2, so a
        // grow-by of 0.1 per side yields 10^0.8 ≈ 6.31 and 10^3.2 ≈ 1585.
        range.setMinMaxDouble(
                Math.pow(base, logMin - growBy.getMin() * delta),
                Math.pow(base, logMax + delta * growBy.getMax()));
    }
}
