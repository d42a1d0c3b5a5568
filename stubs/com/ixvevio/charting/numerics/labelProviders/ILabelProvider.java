// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

import java.util.List;

public interface ILabelProvider extends IAxisProviderBase {
    void update();

    List<CharSequence> getFormattedTickLabels();

    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);
}
