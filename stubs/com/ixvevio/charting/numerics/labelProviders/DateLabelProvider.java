// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;

public class DateLabelProvider extends FormatterLabelProviderBase<IDateAxis> {
    public DateLabelProvider() {
        this(new DateLabelFormatter());
    }

    public DateLabelProvider(ILabelFormatter<IDateAxis> labelFormatter) {
        super(IDateAxis.class, labelFormatter);
    }
}
