// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;

public interface ILabelFormatter<T extends IAxisCore> {
    void update(T axis);

    CharSequence formatLabel(double dataValue);

    CharSequence formatCursorLabel(double dataValue);
}
