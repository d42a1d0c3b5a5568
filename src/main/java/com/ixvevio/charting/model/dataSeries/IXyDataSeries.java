package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

/**
 * Series with one y value per x. Each bulk append, insert and update takes x and y sources that
 * must be the same length, so the columns stay aligned. The updateRangeXAt and updateRangeXyAt
 * methods change x values, which can break a sorted x order unless the series accepts unsorted
 * data, while updateRangeYAt and updateYAt leave x unchanged. Array, Iterable and IValues
 * overloads do the same work and differ only in the type of source.
 */
public interface IXyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>>
        extends IXyDataSeriesValues<TX, TY>,
        IXDataSeries<TX, TY> {

    /**
     * Appends a points to this {@link IXyDataSeries}.
     */
    void append(final TX xValue, final TY yValue);

    /**
     * Appends any number of points into the collection
     */
    void append(final Iterable<TX> xValues, final Iterable<TY> yValues);

    /**
     * Appends any number of points into the collection
     */
    void append(final TX[] xValues, final TY[] yValues);

    /**
     * Appends any number of points into the collection
     */
    void append(final IValues<TX> xValues, final IValues<TY> yValues);

    /**
     * Inserts a point at the index specified into this {@link IXyDataSeries}.
     *
     * @param index  the index to insert at
     */
    void insert(final int index, final TX xValue, final TY yValue);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     */
    void insertRange(final int index, final TX[] xValues, final TY[] yValues);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     */
    void insertRange(final int index, final Iterable<TX> xValues, final Iterable<TY> yValues);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     */
    void insertRange(final int index, final IValues<TX> xValues, final IValues<TY> yValues);

    /**
     * Updates a points range starting at the index specified in the list with the new list of x values
     */
    void updateRangeXAt(final int index, final TX[] xValues);

    /**
     * Updates a points range starting at the index specified in the list with the new list of x values
     */
    void updateRangeXAt(final int index, final Iterable<TX> xValues);

    /**
     * Updates a points range starting at the index specified in the list with the new list of x values
     */
    void updateRangeXAt(final int index, final IValues<TX> xValues);

    /**
     * Updates a points range starting at the index specified in the list with the new lists of x and y values
     */
    void updateRangeXyAt(final int index, final TX[] xValues, final TY[] yValues);

    /**
     * Updates a points range starting at the index specified in the list with the new lists of x and y values
     */
    void updateRangeXyAt(final int index, final Iterable<TX> xValues, final Iterable<TY> yValues);

    /**
     * Updates a points range starting at the index specified in the list with the new lists of x and y values
     */
    void updateRangeXyAt(final int index, final IValues<TX> xValues, final IValues<TY> yValues);

    /**
     * Updates a points range starting at the index specified in the list with the new list of y values
     */
    void updateRangeYAt(final int index, final TY[] yValue);

    /**
     * Updates a points range starting at the index specified in the list with the new list of y values
     */
    void updateRangeYAt(final int index, final Iterable<TY> yValue);

    /**
     * Updates a points range starting at the index specified in the list with the new list of y values
     */
    void updateRangeYAt(final int index, final IValues<TY> yValue);

    /**
     * Updates a point at the index specified  with the new value
     */
    void updateXAt(final int index, final TX xValue);

    /**
     * Updates a single point at the index specified with a new x and y value
     */
    void updateXyAt(int index, TX xValue, TY yValue);


    /**
     * Updates a point at the index specified with the new value
     */
    void updateYAt(int index, TY yValue);
}
