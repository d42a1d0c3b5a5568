package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.framework.ISuspendable;

/**
 * Basic contract for every series: observer registration, clearing, counting and naming, plus
 * suspension through ISuspendable.
 */
public interface IDataSeriesCore extends ISuspendable {
    void addObserver(final IDataSeriesObserver dataSeriesObserver);

    void clear();

    /**
     * The flag decides whether observers are told that the series was cleared; the no-argument
     * clear passes true.
     */
    void clear(final boolean notifyObservers);

    /**
     * Gives the number of points in the series; getHasValues builds on it.
     */
    int getCount();

    /**
     * Gets a boolean value indicating whether there are any values in the {@link IDataSeries}
     */
    boolean getHasValues();

    String getSeriesName();

    /**
     * Removing an observer that was never added has no effect in DataSeriesCore.
     */
    void removeObserver(final IDataSeriesObserver dataSeriesObserver);

    /**
     * In DataSeriesCore, observers are told only when the name really changes.
     */
    void setSeriesName(final String seriesName);
}
