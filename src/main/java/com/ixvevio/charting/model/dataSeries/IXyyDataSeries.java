package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

/**
 * Series with two y values per x, y and y1. Every append, insert and updateRange call takes
 * sources of the same length so that x, y and y1 stay aligned at each index. The updateRangeY1At
 * and updateY1At methods change only the second y column, and updateRangeYAt and updateYAt change
 * only the first, so neither changes x order. The updateRangeXAt, updateXAt and updateRangeXyy1At
 * methods rewrite x values, which matters when the series expects sorted x. The array, Iterable
 * and IValues overloads differ only in the type of source.
 */
public interface IXyyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>>
        extends IXyyDataSeriesValues<TX, TY>,
        IXDataSeries<TX, TY> {
    /**
     * Appends any number of points into the collection
     *
     * @param xValues  array of x values
     * @param y1Values array of y1 values
     * @param y2Values array of y2 values
     */
    void append(final TX[] xValues,
                final TY[] y1Values,
                final TY[] y2Values);

    /**
     * Appends any number of points into the collection
     *
     * @param xValues  {@link Iterable} of x values
     * @param y1Values {@link Iterable} of y1 values
     * @param y2Values {@link Iterable} of y2 values
     */
    void append(final Iterable<TX> xValues,
                final Iterable<TY> y1Values,
                final Iterable<TY> y2Values);

    /**
     * Appends any number of points into the collection
     *
     * @param xValues  {@link IValues} of x values
     * @param y1Values {@link IValues} of y1 values
     * @param y2Values {@link IValues} of y2 values
     */
    void append(final IValues<TX> xValues,
                final IValues<TY> y1Values,
                final IValues<TY> y2Values);

    /**
     * Appends a points to this {@link IXyyDataSeries}.
     *
     * @param xValue    the x-value
     * @param y1Value   the y1-value
     * @param y2Value   the y2-value
     */
    void append(final TX xValue, final TY y1Value, final TY y2Value);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     *
     * @param xValues  {@link Iterable} of x values
     * @param y1Values {@link Iterable} of y1 values
     * @param y2Values {@link Iterable} of y2 values
     */
    void insertRange(final int index,
                     final Iterable<TX> xValues,
                     final Iterable<TY> y1Values,
                     final Iterable<TY> y2Values);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     *
     * @param xValues  array of x values
     * @param y1Values array of y1 values
     * @param y2Values array of y2 values
     */
    void insertRange(final int index,
                     final TX[] xValues,
                     final TY[] y1Values,
                     final TY[] y2Values);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     *
     * @param xValues  {@link IValues} of x values
     * @param y1Values {@link IValues} of y1 values
     * @param y2Values {@link IValues} of y2 values
     */
    void insertRange(final int index,
                     final IValues<TX> xValues,
                     final IValues<TY> y1Values,
                     final IValues<TY> y2Values);

    /**
     * Inserts a point at the index specified into this {@link IXyyDataSeries}
     */
    void insert(final int index, final TX xValue, final TY y1Value, final TY y2Value);

    /**
     * Update a range of points
     *
     * @param xValues  {@link Iterable} of new X values
     * @param y1Values {@link Iterable} of new Y1 values
     * @param y2Values {@link Iterable} of new Y2 values
     */
    void updateRangeXyy1At(final int index,
                           final Iterable<TX> xValues,
                           final Iterable<TY> y1Values,
                           final Iterable<TY> y2Values);

    /**
     * Update a range of points
     *
     * @param xValues  array of new X values
     * @param y1Values array of new Y1 values
     * @param y2Values array of new Y2 values
     */
    void updateRangeXyy1At(final int index,
                           final TX[] xValues,
                           final TY[] y1Values,
                           final TY[] y2Values);

    /**
     * Update a range of points
     *
     * @param xValues  IValues of new X values
     * @param y1Values IValues of new Y1 values
     * @param y2Values IValues of new Y2 values
     */
    void updateRangeXyy1At(final int index,
                           final IValues<TX> xValues,
                           final IValues<TY> y1Values,
                           final IValues<TY> y2Values);

    /**
     * Update a single value at a particular index
     *
     * @param xValue   new X value
     * @param y1Value  new Y1 value
     * @param y2Value  new Y2 value
     */
    void updateXyy1At(final int index, final TX xValue, final TY y1Value, final TY y2Value);

    /**
     * Updates a point range starting at the index specified with the new collection of y1 values
     */
    void updateRangeY1At(int index, final TY[] y1Value);

    /**
     * Updates a point range starting at the index specified with the new collection of y1 values
     */
    void updateRangeY1At(int index, final Iterable<TY> y1Value);

    /**
     * Updates a point range starting at the index specified with the new collection of y1 values
     */
    void updateRangeY1At(int index, final IValues<TY> y1Value);

    /**
     * Updates a point range starting at the index specified with the new collection of y values
     */
    void updateRangeYAt(int index, final TY[] yValues);

    /**
     * Updates a point range starting at the index specified with the new collection of y values
     */
    void updateRangeYAt(int index, final Iterable<TY> yValues);

    /**
     * Updates a point range starting at the index specified with the new collection of y values
     */
    void updateRangeYAt(int index, final IValues<TY> yValues);

    /**
     * Updates a point range starting at the index specified with the new collection of x values
     *
     * @param xValues array of new X values
     */
    void updateRangeXAt(int index, final TX[] xValues);

    /**
     * Updates a point range starting at the index specified with the new collection of x values
     *
     * @param xValues new X values
     */
    void updateRangeXAt(int index, final Iterable<TX> xValues);

    /**
     * Updates a point range starting at the index specified with the new collection of x values
     *
     * @param xValues new X values
     */
    void updateRangeXAt(int index, final IValues<TX> xValues);

    /**
     * Replaces the single x value at the index; the y and y1 values at that index are left
     * unchanged.
     */
    void updateXAt(int index, TX value);

    /**
     * Update a single y1 value at a particular index
     *
     * @param y1Value   new Y1 value
     */
    void updateY1At(int index, TY y1Value);

    /**
     * Update a single y value at a particular index
     *
     * @param yValue   new Y value
     */
    void updateYAt(int index, TY yValue);
}
