// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.data.numerics.SearchMode;

import java.util.Date;

/** Labels for an axis that counts in bar indexes: translates between indexes and dates. */
public interface ICategoryLabelProvider extends ILabelProvider {
    double getBarTimeFrame();

    int transformDataToIndex(Date value);

    int transformDataToIndex(Date value, SearchMode searchMode);

    Date transformIndexToData(int index);
}
