// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;

public class LogarithmicNumericLabelProvider extends FormatterLabelProviderBase<ILogarithmicNumericAxis> {
    public LogarithmicNumericLabelProvider() {
        super(ILogarithmicNumericAxis.class, new LogarithmicNumericLabelFormatter());
    }
}
