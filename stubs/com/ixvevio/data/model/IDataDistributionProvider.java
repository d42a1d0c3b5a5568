// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

public interface IDataDistributionProvider {
    boolean isDataSortedAscending();

    boolean isDataEvenlySpaced();
}
